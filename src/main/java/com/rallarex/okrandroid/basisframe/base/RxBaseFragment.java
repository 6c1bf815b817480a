/*
 * The fragment counterpart of the presenter base. A fresh presenter is created in each
 * onViewCreated, and any previous one is destroyed first, because a fragment can create its view
 * more than once. The presenter class is found from the generic argument, looking at most one
 * superclass above the direct one. The loading dialog uses the host activity as its context.
 */
package com.rallarex.okrandroid.basisframe.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rallarex.okrandroid.basisframe.mvp.presenter.RxPresenter;
import com.rallarex.okrandroid.myview.loading.LoadingDialog;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import mvpview.BaseView;

public abstract class RxBaseFragment<P extends RxPresenter> extends BaseFragment implements BaseView {
    public P mPresenter;
    public LoadingDialog loadingDialog;
    //创建Presenter
    private P createPresenter(){
        Type type=getClass().getGenericSuperclass();
        // If the direct superclass is not parameterized, it looks one level up: for A extends B
        // and B extends RxBaseFragment<P>, P is found through B. Deeper chains yield null.
        if (!(type instanceof ParameterizedType)&&getClass().getSuperclass()!=null){
            type = getClass().getSuperclass().getGenericSuperclass();
        }
        if(type instanceof ParameterizedType){
            Type []types=((ParameterizedType)type).getActualTypeArguments();
            if(types.length>0){
                Class<P>mPresenterClass=(Class<P>)types[0];
                try {
                    return mPresenterClass.newInstance();
                } catch (IllegalAccessException | java.lang.InstantiationException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // A view can be created again on the same fragment instance, so the old presenter is
        // released before it is replaced.
        if (mPresenter != null) {
            mPresenter.destroyView();
        }
        // Unlike the activity version, this presenter is not added as a lifecycle observer.
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Here the presenter is released after super.onDestroy, the reverse of the order the
        // activity uses.
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroyView();
        }
    }

    @Override
    @NonNull // views are asked for their context only while attached, as the contracts declare
    public Context getContext() {
        // The host activity serves as the context for the dialog and for the presenter's view
        // calls.
        return getActivity();
    }

    public void showLoadingProgress() {
        if (loadingDialog == null) {
            // The dialog is built with the host activity on the first call and reused afterwards.
            loadingDialog = new LoadingDialog(getContext());
        }
        loadingDialog.show();
    }

    public void hideLoadingProgress() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void finishActivity() {
        // When the fragment is detached there is no activity, and nothing is finished.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Redeclared abstract, so every concrete subclass must supply it.
     */
    @Override
    public abstract void initParams();

    /**
     * Also redeclared abstract, and it receives the view that was created.
     */
    @Override
    public abstract void initView(View view);

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
