/*
 * A Dialog with its own theme that shows the loading layout over a lightly dimmed background.
 */
package com.rallarex.okrandroid.myview.loading;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.rallarex.okrmanagement.R;

public class LoadingDialog extends Dialog {

    public LoadingDialog(@NonNull Context context) {
        super(context, R.style.LoadingDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        // A dim amount of 0.2 keeps the screen behind visible.
        getWindow().setDimAmount(0.2f);
    }
}
