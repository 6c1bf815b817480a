/*
 * Shows a web page in a WebView and lets that page drive WeChat payment, poster sharing and
 * status-bar color through an "appSdk" JavaScript bridge. initParams loads the start URL, installs
 * the bridge and the clients, and registers a receiver that reports payment results back to the
 * page via payStatus. payInfo hands the page's order to WeChat and marks a pending payment in
 * AppPrefs, and the receiver clears that mark. shareToWx downloads images off the UI thread, then
 * builds one poster per image and a PosterShareDialog on the UI thread.
 */
package com.rallarex.okrandroid.main.activity

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gyf.immersionbar.ImmersionBar
import com.rallarex.okrandroid.basisframe.base.BaseActivity
import com.rallarex.okrandroid.main.bean.ActivityPosterModel
import com.rallarex.okrandroid.mine.bean.PayOrderBean
import com.rallarex.okrandroid.myview.loading.LoadingDialog
import com.rallarex.okrandroid.tool.ToastManager
import com.rallarex.okrandroid.tool.getDp
import com.rallarex.okrmanagement.R
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import app.calendar.PosterShareDialog
import app.util.AppPrefs
import app.util.LogUtils
import qrcode.QrCodeCreator

import kotlinx.android.synthetic.main.activity_h5.*

import java.net.URL

import org.joda.time.DateTime

class H5Activity : BaseActivity() {
    /**
     * Created and registered in initParams; payInfo sends its request through it and does nothing
     * if it is still null.
     */
    private var api: IWXAPI? = null
    var shareUrl = ""
    var shareBitmap: Bitmap? = null
    var activityShareDialog: PosterShareDialog? = null
    var loadingDialog: LoadingDialog? = null
    var showUrl = ""
    var shareTitle: String? = null
    var shareDesc: String? = null
    private var gson = Gson()

    /**
     * Gets the payment result code, defaulting to 3 when the extra is absent, and passes it to the
     * page's payStatus as a quoted string. Only code 1 shows the success toast.
     */
    var broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val code = intent.getIntExtra("code", 3)
            webview_cwv.loadUrl("javascript:payStatus({status: '$code'})")
            if (code == 1) {
                ToastManager.shortShow("购买成功")
            }
            // Undoes the 103 that payInfo stored, whatever the result code.
            AppPrefs.setUserPayType(0)
        }
    }

    companion object {
        /**
         * The URL travels as the "showUrl" extra that initParams reads back.
         */
        fun start(context: Context, h5Url: String) {
            val intent = Intent(context, H5Activity::class.java)
            intent.putExtra("showUrl", h5Url)
            context.startActivity(intent)
        }
    }

    /**
     * Opens the stream and blocks until decoding ends, so it is only called from the bridge thread
     * in shareToWx. It returns null for a bad URL, a network error or data BitmapFactory cannot
     * decode.
     */
    private fun getUrlBitmap(url: String): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            val url = URL(url)
            bitmap = url.openStream().use { conn -> BitmapFactory.decodeStream(conn) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return bitmap
    }

    private fun initBroadcastReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("h5activityvipbuystatus")
        // The broadcast comes from this app's own WXPayEntryActivity; Android 14 refuses a receiver
        // registered without a flag.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(broadcastReceiver, intentFilter)
        }
    }

    override fun setContentViewId(): Int {
        return R.layout.activity_h5
    }

    override fun initParams() {
        initBroadcastReceiver()
        loadingDialog = LoadingDialog(this)
        showUrl = intent.getStringExtra("showUrl") ?: ""
        if (!TextUtils.isEmpty(showUrl) && showUrl.indexOf("?", 0, false) != -1) {
            showUrl += "&t=" + DateTime.now().millisOfSecond
        }
        LogUtils.checkEmpty("showUrl--", showUrl)
        val appId = "WX_APP_ID_PLACEHOLDER"
        api = WXAPIFactory.createWXAPI(this, appId, false)
        api?.registerApp(appId)

        val userAgentString = webview_cwv.settings.userAgentString//表示获取当前的userAgent
        LogUtils.checkEmpty("TAG", "User Agent:" + userAgentString)
        // Pages see the default user agent followed by the literal "-device(andriod)" suffix.
        webview_cwv.settings.userAgentString = userAgentString + "-device(andriod)"
        webview_cwv.loadUrl(showUrl)
        // Exposes this activity's @JavascriptInterface methods to page script as window.appSdk.
        webview_cwv.addJavascriptInterface(this, "appSdk")
        webview_cwv.settings.mediaPlaybackRequiresUserGesture = false//html中视频无需用户触发即可播放
        webview_progressbar.setColor("#FC3E35")
        webview_progressbar.show()
        webview_cwv.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                if (webview_progressbar != null) {
                    webview_progressbar.setProgress(newProgress)
                }
            }

            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)

            }
        }
        webview_cwv.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val url = request.url.toString()
                // Matching runs on the decoded URL, so percent-encoded forms of the special
                // schemes match too.
                val decode = Uri.decode(url)
                println("web------------$decode")
                // Such links are consumed and nothing is loaded.
                if (decode.contains("re-openwx://?isGet", false)) {
                    return true
                }
                if (decode == "re-close://") {
                    finish()
                    return true
                }
                // The appSdk bridge (payment, share) stays with the start page's site: a page of
                // another host is not loaded here.
                if (request.url.host != Uri.parse(showUrl).host) {
                    return true
                }
                return super.shouldOverrideUrlLoading(view, request)
            }


        }
    }


    /**
     * Balances the registration made in initParams.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(broadcastReceiver)
    }

    /**
     * Measures the detached view with AT_MOST specs of 375 by 812 dp, so the bitmap is at most
     * that size. It lays the view out at the origin and draws it into an RGB_565 bitmap, which has
     * no alpha channel.
     */
    fun getBitmap(view: View): Bitmap {
        val widthSpec = View.MeasureSpec.makeMeasureSpec(getDp(375), View.MeasureSpec.AT_MOST)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(getDp(812), View.MeasureSpec.AT_MOST)
        view.measure(widthSpec, heightSpec)
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight())
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        return bitmap
    }

    @SuppressLint("InflateParams")
    private fun initposter(imgList: MutableList<Bitmap?>, linkImgUrl: String) {
        var imgurl = shareUrl
        val bannerList = mutableListOf<ActivityPosterModel>()
        var ewm: Bitmap = QrCodeCreator.createQRCode(
            imgurl, 600,
            BitmapFactory.decodeResource(
                resources,
                R.drawable.ic_tg_logo
            ), 0.25f
        )
        for (index in imgList.indices) {
            val posterView =
                layoutInflater.inflate(R.layout.layout_activity_shareposter, null)
            val ivBg = posterView.findViewById<ImageView>(R.id.item_poster_img_ewm_bg)
            val iv_ewm = posterView.findViewById<ImageView>(R.id.item_poster_img_ewm)
            ivBg.setImageBitmap(imgList[index])


            iv_ewm.setImageBitmap(ewm)
            var createBitmap = getBitmap(posterView)
            val bean = ActivityPosterModel()
            bean.setBitmap(createBitmap)
            if (index == 0) {
                bean.setChoose(true)
            }
            bannerList.add(bean)
        }
        if (activityShareDialog == null)
            activityShareDialog = PosterShareDialog(
                this@H5Activity,
                bannerList,
                shareTitle,
                shareDesc,
                shareBitmap,
                shareUrl,
                linkImgUrl
            )
    }

    @JavascriptInterface
    fun payInfo(payInfoStr: String?) {
        // The page passes the order as a JSON string whose fields fill the PayReq one by one.
        var bean = Gson().fromJson<PayOrderBean>(payInfoStr, PayOrderBean::class.java)
        val req = PayReq()
        val appId = "WX_APP_ID_PLACEHOLDER"
        req.appId = appId
        req.appId = bean.appid
        req.partnerId = bean.mch_id
        req.prepayId = bean.prepay_id
        req.packageValue = "Sign=WXPay"
        req.nonceStr = bean.nonce_str
        req.timeStamp = bean.timestamp
        req.sign = bean.sign
        api?.sendReq(req)
        // Marks a payment as pending until the result broadcast resets it to 0.
        AppPrefs.setUserPayType(103)
    }

    /**
     * Bridge calls arrive on a WebView background thread, so the dialogs are touched only inside
     * runOnUiThread while the downloads run here. jsonPoster must be a JSON array of image URLs.
     */
    @JavascriptInterface
    fun shareToWx(
        title: String,
        desc: String,
        imgurl: String,
        shareurl: String,
        jsonPoster: String?,
        shortImgUrl: String
    ) {
        this@H5Activity.runOnUiThread {
            loadingDialog?.show()
        }
        // Malformed JSON is caught and treated like a null result; in either case the loading
        // dialog is dismissed and no dialog is shown.
        val bannerList: List<String>? = try {
            gson.fromJson<List<String>?>(jsonPoster, object :
                TypeToken<List<String>>() {}.type)
        } catch (e: Exception) {
            null
        }
        if (bannerList == null) {
            this@H5Activity.runOnUiThread { loadingDialog?.dismiss() }
            return
        }
        shareTitle = title
        shareDesc = desc
        shareUrl = shareurl
        shareBitmap = getUrlBitmap(imgurl)
        // Failed downloads stay in the list as nulls, so there is one poster per URL in order.
        var imgList: MutableList<Bitmap?> = mutableListOf()
        for (ml in bannerList) {
            var item = getUrlBitmap(ml)
            imgList.add(item)
        }
        this@H5Activity.runOnUiThread {
            // Forces initposter to build a new dialog with this call's title, text and images.
            activityShareDialog = null
            initposter(imgList, shortImgUrl)
            loadingDialog?.dismiss()
            activityShareDialog?.show()

        }

    }

    @JavascriptInterface
    fun changeStatusBar(isWhite: Boolean) {
        this@H5Activity.runOnUiThread {
            // Passing true for isWhite turns off dark status-bar text, and false turns it on.
            ImmersionBar.with(this).statusBarDarkFont(!isWhite).init()

        }
    }


}
