/*
 * Diff rules for country-code lists. Two entries are the same item when their phone codes match,
 * and TextUtils.equals treats two nulls as equal.
 */
package com.rallarex.okrandroid.login.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.rallarex.okrandroid.login.bean.CountryCodeModel;

public class DiffCountryCodeCallback extends DiffUtil.ItemCallback<CountryCodeModel> {

    @Override // androidx.recyclerview.widget.DiffUtil.ItemCallback
    public boolean areItemsTheSame(@NonNull CountryCodeModel countryCodeModel, @NonNull CountryCodeModel customCountryCodeModel) {
        return TextUtils.equals(countryCodeModel.getPhoneCode(), customCountryCodeModel.getPhoneCode());
    }

    @Override // androidx.recyclerview.widget.DiffUtil.ItemCallback
    public boolean areContentsTheSame(@NonNull CountryCodeModel countryCodeModel, @NonNull CountryCodeModel customCountryCodeModel) {
        // Contents are never reported equal, so every item matched by phone code is rebound after
        // a diff.
        return false;
    }
}
