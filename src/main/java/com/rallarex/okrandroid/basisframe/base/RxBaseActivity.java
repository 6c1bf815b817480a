/*
 * Adds a presenter to BaseActivity. The presenter's class is taken from the subclass's generic
 * argument and instantiated by reflection. It is attached to this view and registered as a
 * lifecycle observer before super.onCreate, and it is destroyed before super.onDestroy. The class
 * also owns a loading dialog that is created lazily.
 */
package com.rallarex.okrandroid.basisframe.base;

import android.content.Context;
import android.os.Bundle;

import com.rallarex.okrandroid.basisframe.mvp.presenter.RxPresenter;
import com.rallarex.okrandroid.myview.loading.LoadingDialog;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import mvpview.BaseView;

public abstract class RxBaseActivity<P extends RxPresenter> extends BaseActivity implements BaseView {
    public P mPresenter;
    public LoadingDialog loadingDialog;
    //创建Presenter
    private P createPresenter(){
        Type type=getClass().getGenericSuperclass();
        if(type instanceof ParameterizedType){
            Type []types=((ParameterizedType)type).getActualTypeArguments();
            if(types.length>0){
                Class<P>mPresenterClass=(Class<P>)types[0];
                try {
                    return mPresenterClass.newInstance();
                } catch (IllegalAccessException | InstantiationException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate, so the presenter already exists when
        // BaseActivity.onCreate calls initParams.
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
            getLifecycle().addObserver(mPresenter);
        }
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            // Released before super.onDestroy, which removes the activity from ActivityStack.
            mPresenter.destroyView();
        }
        super.onDestroy();
    }

    public Context getContext() {
        return this;
    }

    public void showLoadingProgress() {
        // Built on the first show and reused on later calls.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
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
        this.finish();
    }

    public LoadingDialog getLoadingDialog() {
        return loadingDialog;
    }
}
