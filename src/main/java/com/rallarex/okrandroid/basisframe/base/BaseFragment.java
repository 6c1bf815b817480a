package com.rallarex.okrandroid.basisframe.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Fragment counterpart of BaseActivity: the layout comes from setLayoutId, then initView and
 * initParams run in that order once the view exists, so both may use the view and its ids.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * 布局id
     */
    @LayoutRes
    public abstract int setLayoutId();

    /**
     * 初始化控件，此时布局已创建
     */
    public abstract void initView(View view);

    /**
     * 初始化数据，在initView之后调用
     */
    public abstract void initParams();

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(setLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initParams();
    }
}
