/*
 * Base presenter holding a view reference, a lazily created CompositeDisposable and a SystemApi,
 * able to observe a lifecycle. Every subscription made through addSubscribe or the
 * switchToMainThread helpers joins that composite, so destroyView or unSubscribe cancels them
 * together. The helpers run upstream on the io or single scheduler, deliver on the main thread and
 * route errors through ErrorConsumer as a code and message. parseResponseBean unwraps ResponseBean
 * before such a subscription. The expected order is attachView, then subscriptions, then
 * destroyView.
 */
package com.rallarex.okrandroid.basisframe.mvp.presenter

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.util.LogUtils
import com.rallarex.okrandroid.basisframe.http.bean.ResponseBean
import com.rallarex.okrandroid.basisframe.http.error.ApiException
import com.rallarex.okrandroid.basisframe.http.error.ErrorConsumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Scheduler
import service.ServiceManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver
import api.SystemApi
import mvpview.BaseView

/**
 * 类功能：管理订阅带有Lifecycle的Presenter基类
 */
open class RxPresenter<T : BaseView?> : LifecycleObserver {

    /**
     * Stays null until the first addSubscribe, so unSubscribe before that does nothing.
     */
    var mCompositeDisposable: CompositeDisposable? = null
    @JvmField
    var mView: T? = null
    @JvmField
    var systemApi: SystemApi? = null

    init {
        // Fetched once per presenter, when it is constructed.
        systemApi = ServiceManager.getInstance().getSystemApi()
    }

    // 将订阅者加入管理站
    fun addSubscribe(disposable: Disposable?) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = CompositeDisposable()
        }
        if (disposable != null)//防止空指针
            mCompositeDisposable!!.add(disposable)
    }

    // RxView停止，取消订阅者
    open fun destroyView(){
        mView = null
        unSubscribe()
    }

    /** 在子线程订阅，在主线程观察，并加入管理站 */
    fun <R> addSubscribe(observable: Observable<R>, consumer: DisposableObserver<R>) {
        // subscribeWith returns the observer itself, so the consumer passed in is what gets
        // tracked and later cleared.
        addSubscribe(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(consumer))
    }

    // Presenter绑定View
    open fun attachView(view: T) {
        mView = view
    }

    /**
     * 取消订阅操作
     */
    fun unSubscribe() {
        // clear() disposes the tracked subscriptions but leaves the composite usable, so
        // subscriptions added after destroyView still run until the next clear.
        mCompositeDisposable?.clear()
    }

    /**
     * Runs upstream on Schedulers.single(), one shared thread, so work started this way executes
     * one piece at a time in submission order.
     */
    fun <K> Observable<K>.singleThreadSwitchToMainThread(onNext: (K) -> Unit,
                                                    onError: (Int?, String?) -> Unit = { errorCode: Int?, msg: String? ->
                                                        LogUtils.logDebug("$errorCode")
                                                        LogUtils.logDebug(msg)
                                                    },
                                                    onComplete: () -> Unit = {}): Disposable {
        return switchToMainThread(onNext,onError,onComplete, Schedulers.single())
    }


    /**
     * The returned Disposable is already tracked by the presenter; the default onError only logs
     * the code and message.
     */
    fun <K> Observable<K>.switchToMainThread(onNext: (K) -> Unit,
                                              onError: (Int?, String?) -> Unit = { errorCode: Int?, msg: String? ->
                                                  LogUtils.logDebug("$errorCode")
                                                  LogUtils.logDebug(msg)
                                              },
                                              onComplete: () -> Unit = {},
                                              scheduler: Scheduler = Schedulers.io()
    ): Disposable {
        // The final also step hands the Disposable to the presenter's addSubscribe(Disposable?)
        // overload, which is why the receiver is qualified with the class label.
        return this.subscribeOn(scheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { t: K -> onNext(t) },
                        object : ErrorConsumer<Throwable>() {
                            // Reached for every error except an ApiException with code -1, which
                            // ErrorConsumer turns into a logout and restart instead.
                            override fun onError(code: Int, message: String?) {
                                onError(code, message)
                            }
                        }
                ) { onComplete() }.also { this@RxPresenter.addSubscribe(it) }
    }

    /**
     * Forms of the two calls above taking the observable as the first argument; with only
     * onNext, it may follow as a trailing lambda: switchToMainThread(observable) { ... }
     */
    fun <K> switchToMainThread(observable: Observable<K>, onNext: (K) -> Unit): Disposable {
        // Uses the default logging onError, an empty onComplete and the io scheduler.
        return observable.switchToMainThread(onNext)
    }

    fun <K> switchToMainThread(observable: Observable<K>,
                               onNext: (K) -> Unit,
                               onError: (Int?, String?) -> Unit,
                               onComplete: () -> Unit = {}): Disposable {
        return observable.switchToMainThread(onNext, onError, onComplete)
    }

    /**
     * On the JVM the extension of the same name takes the same parameters, so this member needs a
     * different JVM name.
     */
    @JvmName("singleThreadSwitchToMainThreadOf")
    fun <K> singleThreadSwitchToMainThread(observable: Observable<K>,
                                           onNext: (K) -> Unit,
                                           onError: (Int?, String?) -> Unit,
                                           onComplete: () -> Unit = {}): Disposable {
        return observable.singleThreadSwitchToMainThread(onNext, onError, onComplete)
    }

    /**
     * 切换到主线程观察
     */
    fun <K> Observable<K>.changeToObservableMainThread(): Observable<K> {
        // Only moves downstream operators to the main thread; where the source subscribes stays
        // unchanged.
        return this.observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 切换到子线程观察
     */
    fun <K> Observable<K>.changeToObservableThread(): Observable<K> {
        return this.observeOn(Schedulers.io())
    }

    /**
     * 处理Response解码
     * @param observable
     * @param <R>
     * @return
     */
    fun <R> parseResponseBean(observable: Observable<ResponseBean<R>>)
            : Observable<R> {
        // isError true: with both null-data flags set it fails with ApiException(code, message),
        // otherwise it emits values, or completes without onNext when values is null. isError
        // false: null values completes without onNext, else emits values.
        return observable
                .flatMap { responseBean ->
                    if (responseBean.isError) {
                        // Example: isError true, isNullDataNeedShow true, isNullDataNeedShowCode0
                        // false and values null give an empty stream, so only onComplete fires and
                        // no error callback runs.
                        if (responseBean.isNullDataNeedShow) {
                            if (!responseBean.isNullDataNeedShowCode0) {
                                return@flatMap (responseBean.values?.let { Observable.just<R>(it) } ?: Observable.empty<R>()) as ObservableSource<R>
                            } else {
                                // This error reaches ErrorConsumer, where code -1 logs out instead
                                // of calling onError.
                                return@flatMap Observable.error<R>(ApiException(responseBean.code, responseBean.message)) as ObservableSource<R>
                            }
                        }
                        return@flatMap (responseBean.values?.let { Observable.just<R>(it) } ?: Observable.empty<R>()) as ObservableSource<R>
                    } else {
                        if (responseBean.values == null) {
                            return@flatMap Observable.empty<R>() as ObservableSource<R>
                        }
                        return@flatMap Observable.just<R>(responseBean.values) as ObservableSource<R>
                    }
                }
    }

    /**
     * parseResponseBean as an extension: observable.parseResponseBean()
     */
    @JvmName("parseResponseBeanExt")
    fun <R> Observable<ResponseBean<R>>.parseResponseBean(): Observable<R> {
        // Calls the member form; on the JVM both would share one signature, hence the other name
        // given to this extension.
        return parseResponseBean(this)
    }


    // 生命周期管理

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    open fun onCreate() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    open fun onResume() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    open fun onStart() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    open fun onPause() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    open fun onStop() {

    }

    /**
     * Like the other hooks it is empty and runs only once a LifecycleOwner adds this presenter as
     * an observer. It does not call destroyView, so ON_DESTROY alone leaves subscriptions running.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    open fun onDestroy() {

    }

}
