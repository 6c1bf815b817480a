/*
 * A country-code picker list that can be narrowed by a text query. countries keeps the full list
 * given to the constructor. Each filter run replaces the shown data through setDiffNewData,
 * matched by DiffCountryCodeCallback. keyword decides which row shows a check mark, by comparing
 * it with each country's getCn value.
 */
package com.rallarex.okrandroid.login.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.rallarex.okrandroid.login.bean.CountryCodeModel;
import com.rallarex.okrmanagement.R;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SelectCountryCodeAdapter extends BaseQuickAdapter<CountryCodeModel, BaseViewHolder> implements Filterable {
    public List<CountryCodeModel> countries, filteredCountries = new ArrayList<>();
    public String keyword = "";

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                // Matching is a case-sensitive substring test on phone code, getCn and getEn; for
                // example, query "86" keeps any entry whose code contains 86. An empty query
                // restores the full list. Android runs performFiltering off the main thread and
                // publishResults on it.
                String query = constraint.toString();
                if (query.isEmpty()) {
                    filteredCountries = countries;
                } else {
                    List<CountryCodeModel> filteredList = new ArrayList<>();

                    for (CountryCodeModel country : countries) {
                        if (country.getPhoneCode().contains(query) ||
                                country.getCn().contains(query) ||
                                country.getEn().contains(query)) {
                            filteredList.add(country);
                        }
                    }
                    filteredCountries = filteredList;
                }

                FilterResults results = new FilterResults();
                results.values = filteredCountries;
                return results;
            }

            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {
                List<CountryCodeModel> list = (List<CountryCodeModel>) results.values;
                // setDiffNewData diffs against the current rows, and because contents never
                // compare equal, rows kept by the filter are still rebound.
                setDiffNewData(list);
            }
        };
    }

    public SelectCountryCodeAdapter(@Nullable List<CountryCodeModel> data) {
        super(R.layout.item_select_phoneprefix, data);
        // The diff callback must be in place before the filter calls setDiffNewData.
        setDiffCallback(new DiffCountryCodeCallback());
        countries = data;
    }

    @Override
    public void convert(@NotNull BaseViewHolder baseViewHolder, CountryCodeModel countryCodeModel) {
        baseViewHolder.setText(R.id.select_txt_country_name, countryCodeModel.getCn());
        baseViewHolder.setText(R.id.select_txt_country_code, "(" + countryCodeModel.getPhoneCode() + ")");
        ImageView imageView = baseViewHolder.getView(R.id.select_img_check);
        // Hidden first, so a recycled holder does not keep a check mark from another country.
        imageView.setVisibility(View.GONE);
        if (TextUtils.equals(keyword, countryCodeModel.getCn())) {
            imageView.setVisibility(View.VISIBLE);
        }
    }

    public void setKeyword(String keyword) {
        // Only stores the value, and rows pick it up when next bound, so callers refresh the
        // adapter to show it.
        this.keyword = keyword;
    }
}
