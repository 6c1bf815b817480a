/*
 * Publishes the application as a static handle, prepares MMKV and AppPrefs, starts the push and
 * crash-reporting SDKs once the user qualifies, and registers the two desktop widgets for
 * ACTION_USER_PRESENT in the main process. attachBaseContext sets the handles first. onCreate then
 * runs MMKV, AppPrefs, the SDKs and the receivers, in that order. getOss builds an OSS client on
 * request, and getResources pins the font scale to 1.
 */
package com.rallarex.okrandroid

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Process
import app.util.AppPrefs
import app.util.LogUtils
import cn.jiguang.api.utils.JCollectionAuth
import cn.jpush.android.api.JPushInterface
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.OSSLog
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider
import com.rallarex.okrandroid.kr.widget.DeskTopWidget
import com.rallarex.okrandroid.kr.widget.SmallDestTopWidget
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.mmkv.MMKV
import service.ServiceManager
import kotlin.jvm.JvmStatic

class MyApplication : Application() {

    companion object {
        // Kotlin callers read these as properties, Java callers through getInstance()/getContext()
        @SuppressLint("StaticFieldLeak")
        @get:JvmName("instanceField")
        lateinit var instance: MyApplication
            private set

        @SuppressLint("StaticFieldLeak")
        @get:JvmName("contextField")
        lateinit var context: Context
            private set
        /**
         * Process-wide mutable flag that starts true; unlike the two handles it has a public
         * setter, and this class never reads or changes it.
         */
        var isSyncSuccess = true

        @JvmStatic
        fun getInstance(): MyApplication {
            return instance
        }

        @JvmStatic
        fun getContext(): Context {
            return context
        }
    }

    /**
     * Builds a new client on every call, with nothing cached. The STS token URL and the endpoint
     * both pass through ServiceManager before use.
     */
    fun getOss(): OSSClient {
        //推荐使用OSSAuthCredentialsProvider。token过期可以及时更新
        val credentialProvider = OSSAuthCredentialsProvider(ServiceManager.resolveUrl("https://api.example/index.php/oss/get_sts_token"))

        val conf = ClientConfiguration()
        conf.connectionTimeout = 15 * 1000 // 连接超时15秒
        conf.socketTimeout = 15 * 1000 // socket超时15秒
        conf.maxConcurrentRequest = 5 // 最大并发请求数5个
        conf.maxErrorRetry = 2 // 失败后最大重试次数2次
        OSSLog.enableLog() //开启OSS日志
        return OSSClient(this, ServiceManager.resolveOssEndpoint("https://oss-cn-hangzhou.aliyuncs.com"),
                credentialProvider, conf)
    }

    override fun getResources(): Resources {
        val resources = super.getResources()
        resources?.apply {
            // Any other scale, e.g. 1.3 from system settings, is reset to 1 and written back, so
            // text keeps its default size whatever the user picks.
            if (configuration.fontScale != 1f) {//非默认值
                val configuration: Configuration = configuration
                configuration.fontScale = 1f//设置默认
                resources.updateConfiguration(configuration, resources.displayMetrics)
            }
        }
        return resources
    }

    fun initOtherSdk() {
        // The SDKs start only if the dialog has been shown or the login flag is exactly 1;
        // otherwise the method does nothing.
        if (AppPrefs.isUsedDialogShown() || AppPrefs.getUserIsLogin() == 1) {
            JPushInterface.setDebugMode(false)
            JCollectionAuth.setAuth(getContext(), true)
            // 初始化 JPush
            JPushInterface.init(this)
            AppPrefs.setDeviceJPushId(JPushInterface.getRegistrationID(this))
            //控制crash日志
            CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", false)
        }
    }

    // Robolectric builds the manifest's receivers (the widgets read MyApplication.context in their
    // fields) before onCreate, so the two handles are set as soon as the base context is attached.
    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        instance = this
        context = this
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        context = this

        MMKV.initialize(context)
        // Runs after MMKV.initialize(context) and before initOtherSdk, which reads AppPrefs.
        AppPrefs.initPrefs()
        initOtherSdk()
        val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val ps = am.runningAppProcesses
        // Finds this process's name by matching its pid. A null process list or no match gives
        // null, which never equals the package name, so no receivers are registered.
        val mainProcessName = ps?.firstOrNull {
            it.pid == Process.myPid()
        }?.processName
        val packageName = applicationContext.packageName
        // Only a process named exactly like the package registers the receivers.
        if (packageName == mainProcessName) {
            val filter = IntentFilter().apply {
                addAction(Intent.ACTION_USER_PRESENT)
            }
            // Each call creates a new receiver instance sharing one filter, and neither is
            // unregistered here, so both stay for the life of the process.
            registerReceiver(DeskTopWidget(), filter)
            registerReceiver(SmallDestTopWidget(), filter)
            LogUtils.logDebug("注册小组件。。。")
        }
    }
}
