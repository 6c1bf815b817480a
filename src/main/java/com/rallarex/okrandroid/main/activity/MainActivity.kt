package com.rallarex.okrandroid.main.activity

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import cn.jpush.android.api.JPushInterface

import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.rallarex.okrandroid.R
import com.rallarex.okrandroid.basisframe.base.RxBaseActivity
import com.rallarex.okrandroid.dream.fragment.DreamFragment
import com.rallarex.okrandroid.login.bean.H5ActivityModel
import com.rallarex.okrandroid.login.bean.LoginModel
import com.rallarex.okrandroid.main.bean.AppUpdateBean
import com.rallarex.okrandroid.main.bean.PullDatasBean
import com.rallarex.okrandroid.main.contract.MainContract
import com.rallarex.okrandroid.main.dialog.AppUpdateDialog
import com.rallarex.okrandroid.main.dialog.H5ActivityDialog
import com.rallarex.okrandroid.main.fragment.FocusFragment
import com.rallarex.okrandroid.main.fragment.HomeFragment
import com.rallarex.okrandroid.main.fragment.MineFragment
import com.rallarex.okrandroid.main.fragment.TargetFragment
import com.rallarex.okrandroid.main.fragment.TaskFragment
import com.rallarex.okrandroid.main.presenter.MainPresenter
import com.tencent.bugly.crashreport.CrashReport

import app.util.HomeKeyWatcher
import app.util.LogUtils
import app.util.AppPrefs

import org.joda.time.Days
import org.joda.time.LocalDate

import appstate.AppStateManager

class MainActivity : RxBaseActivity<MainPresenter>(),
    MainContract.IView,
    View.OnClickListener {

    private val fm = supportFragmentManager

    /**
     * Each fragment is created once with the activity; switchFragment adds it on first display and
     * afterwards only hides or shows it, so each one keeps its state across tab changes.
     */
    private val homeFragment = HomeFragment()
    private val dreamFragment = DreamFragment()
    private val targetFragment = TargetFragment()
    private val taskFragment = TaskFragment()
    private val focusFragment = FocusFragment()
    private val mineFragment = MineFragment()

    var mMainHomeWatcher: HomeKeyWatcher? = null//Home键及最近任务键监听


    //根据活动的弹窗规则展示H5活动弹窗
    private fun createNoticeDialogByH5Activity(h5Model: H5ActivityModel) {
        // The URL is kept for the gift icon's click handler, and both URL and icon are handed to
        // the home fragment before the popup rule is checked.
        h5ActivityUrl = h5Model.h5_url
        val tipUrl: String = h5Model.icon

        homeFragment.setHomeH5ActivityData(h5ActivityUrl, tipUrl)

        h5ActivityUrl = h5Model.h5_url

        // Rule 1 shows the popup at most once per calendar day: with a stored time of yesterday,
        // daysBetween is 1, so the dialog shows and today is stored; a second call today gives 0
        // and shows nothing.
        if (h5Model.pop_rule == 1) {//无条件
            // The id is stored even when the dialog is skipped, so a later rule 3 activity
            // compares against it.
            AppPrefs.setShowH5ActivityId(h5Model.id)
            val showTime = LocalDate(AppPrefs.getShowActivityDialogTime())
            val nowTime = LocalDate()

            if (Days.daysBetween(showTime, nowTime).days != 0) {
                H5ActivityDialog(
                    context,
                    h5Model.pop_url,
                    h5Model.h5_url
                ).show()
                AppPrefs.setShowActivityDialogTime(nowTime.toDate().time)
            }
        } else if (h5Model.pop_rule == 2) {//非VIP展示
            AppPrefs.setShowH5ActivityId(h5Model.id)
            val showTime = LocalDate(AppPrefs.getShowActivityDialogTime())
            val nowTime = LocalDate()

            if (Days.daysBetween(showTime, nowTime).days != 0) {
                // The daily check also requires a VIP state other than 4. The time is stored only
                // when the dialog shows, so a user in state 4 is checked again on every call.
                if (AppPrefs.getUserVipState() != 4) {
                    H5ActivityDialog(
                        context,
                        h5Model.pop_url,
                        h5Model.h5_url
                    ).show()
                    AppPrefs.setShowActivityDialogTime(nowTime.toDate().time)
                }
            }
        } else if (h5Model.pop_rule == 3) {//新活动
            // Rule 3 ignores dates and shows the popup once per activity id; it does not update
            // the stored show time.
            if (!TextUtils.equals(AppPrefs.getShowH5ActivityId(), h5Model.id)) {
                AppPrefs.setShowH5ActivityId(h5Model.id)
                H5ActivityDialog(
                    context,
                    h5Model.pop_url,
                    h5Model.h5_url
                ).show()
            }
        }

    }

    /**
     * Empty means no activity is active, and then the gift icon click does nothing.
     */
    private var h5ActivityUrl = ""

    override fun setContentViewId(): Int {
        return com.rallarex.okrmanagement.R.layout.activity_main
    }

    /**
     * All six tabs are cleared first, so exactly one is selected afterwards; a null argument
     * leaves none selected.
     */
    private fun setSelect(v: TextView?) {
        findViewById<TextView>(R.id.mainHome).isSelected = false
        findViewById<TextView>(R.id.mainDream).isSelected = false
        findViewById<TextView>(R.id.mainTarget).isSelected = false
        findViewById<TextView>(R.id.main_task).isSelected = false
        findViewById<TextView>(R.id.mainFocus).isSelected = false
        findViewById<TextView>(R.id.mainMine).isSelected = false
        v?.isSelected = true
    }

    /**
     * Every other fragment that is not hidden gets its own hide transaction. For example,
     * switching from home to mine hides home and then shows mine, or adds it if it was never
     * added.
     */
    private fun switchFragment(fragment: Fragment) {
        val fragments = fm.fragments
        for (f in fragments) {
            if (f != fragment && !f.isHidden) {
                fm.beginTransaction().hide(f).commit()
            }
        }
        if (fragment.isAdded) {
            fm.beginTransaction().show(fragment).commit()
        } else {
            // A fragment is added into mainFrameLayout only the first time it is chosen.
            fm.beginTransaction().add(com.rallarex.okrmanagement.R.id.mainFrameLayout, fragment).commit()
        }
    }


    /**
     * The pulled data is not used by this screen.
     */
    override fun pullTodoDbDateSuccess(pullDatas: PullDatasBean?) {

    }

    /**
     * app 升级
     */
    override fun getAppUpdateSuccess(appUpdateBean: AppUpdateBean?) {
        // No dialog appears when there is no version. The version string is what the dialog
        // receives as its update log text.
        if (appUpdateBean == null || appUpdateBean.version == null) {
            return
        }
        val updateLog = appUpdateBean.version ?: ""
        val downloadUrl = appUpdateBean.download_url ?: ""
        val appUpdateDialog = AppUpdateDialog(this, updateLog, downloadUrl)
        appUpdateDialog.show()
        // Only the exact value "1" makes the dialog non-cancelable and mandatory; any other value,
        // including null, leaves it dismissable.
        if (TextUtils.equals(appUpdateBean.is_force, "1")) {//强制更新
            appUpdateDialog.setCancelable(false)
            appUpdateDialog.setCanceledOnTouchOutside(false)
            appUpdateDialog.setMustUpdate()
        }

    }

    /**
     * 获取登录信息
     */
    override fun getUserInfoSuccess(loginModel: LoginModel?) {
        if (loginModel != null) {
            // An active activity runs the popup rules and then sets the home fragment's data again
            // with the same URL and icon. When no activity is active, the stored URL is cleared,
            // the gift icon is hidden and the home data is emptied. A null model changes nothing.
            if (loginModel.userinfo.isCac_status) {
                createNoticeDialogByH5Activity(loginModel.userinfo.cac_data)
                homeFragment.setHomeH5ActivityData(
                    h5ActivityUrl,
                    loginModel.userinfo.cac_data.icon
                )
            } else {
                h5ActivityUrl = ""
                findViewById<ImageView>(R.id.main_img_gift).visibility = View.GONE
                homeFragment.setHomeH5ActivityData("", "")
            }
        }
    }

    override fun initParams() {
        // Ties crash reports to the stored user id.
        CrashReport.setUserId(AppPrefs.getUserId());

        //判断极光推送的device id 是否存在
        if (TextUtils.isEmpty(AppPrefs.getDeviceJPushId())) {
            val registrationID = JPushInterface.getRegistrationID(this)
            AppPrefs.setDeviceJPushId(registrationID)
            LogUtils.d("jPush--registrationID--Main---=$registrationID")
        }

        if (AppStateManager.getInstance() != null) {
            AppStateManager.getInstance().init()
        }
        findViewById<View>(R.id.mainHome).setOnClickListener(this)
        findViewById<View>(R.id.mainDream).setOnClickListener(this)
        findViewById<View>(R.id.mainTarget).setOnClickListener(this)
        findViewById<View>(R.id.main_task).setOnClickListener(this)
        findViewById<View>(R.id.mainFocus).setOnClickListener(this)
        findViewById<View>(R.id.mainMine).setOnClickListener(this)

        // The home tab is selected and shown first.
        setSelect(findViewById(R.id.mainHome))
        switchFragment(homeFragment)

        // Home fragment actions are routed to the focus and target tabs through these callbacks.
        homeFragment.setShowFocusCallBack { id -> showFocus(id) }
        homeFragment.setShowTargetCallBack { showDoingTarget() }

        val mLayoutParams =
            findViewById<ImageView>(R.id.main_img_gift).getLayoutParams() as ConstraintLayout.LayoutParams
        // The top margin equals the status bar height, so the gift icon sits below the status bar.
        mLayoutParams.topMargin = ImmersionBar.getStatusBarHeight(this)
        findViewById<ImageView>(R.id.main_img_gift).setLayoutParams(mLayoutParams)

        findViewById<ImageView>(R.id.main_img_gift).setOnClickListener {
            if (h5ActivityUrl.isNotEmpty()) {
                H5Activity.start(this, h5ActivityUrl)
            }
        }
        // The three requests are independent, and their results come back through the IView
        // success callbacks.
        mPresenter?.getUserInfo()

        mPresenter?.pullTodoDbDate()
        mPresenter?.getAppUpdate()

        // Any event posted on this key triggers a new pull; the payload is ignored, and
        // observation is bound to this activity's lifecycle.
        LiveEventBus.get("LIVE_EVENT_BUS_KEY_PULL_DATA", String::class.java)
            .observe(this) { pullData ->
                mPresenter?.pullTodoDbDate()
            }

        // Failed job data is uploaded only when the stored list exists and is not empty.
        if (AppPrefs.getJobFailData() != null
            && AppPrefs.getJobFailData().size > 0
        ) {
            mPresenter.uploadJobFailDate()
        }
    }

    /**
     * Set by the Home key watcher and consumed on the next onResume.
     */
    private var isBackByDesktop = false
    override fun onPause() {
        super.onPause()
        // The listener is cleared and the watcher unregistered on every pause, and onResume builds
        // a new watcher each time.
        if (null != mMainHomeWatcher) {
            mMainHomeWatcher?.setOnHomePressedListener(null)
            mMainHomeWatcher?.unregister()
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is false on the first resume, so only a return from Home or recent apps causes
        // the extra pull.
        if (isBackByDesktop) {
            isBackByDesktop = false

            LogUtils.e("mMainHomeWatcher", "isBackByDesktop-ture")
            mPresenter?.pullTodoDbDate()//重新拉取初始化数据
        }
        mMainHomeWatcher = HomeKeyWatcher(this)
        mMainHomeWatcher?.setOnHomePressedListener(object :
            HomeKeyWatcher.OnHomePressedListener {
            override fun onHomePressed() {
                //home键处理点击事件
                LogUtils.e("mMainHomeWatcher", "onHomePressed-进入后台不可见")
                isBackByDesktop = true
            }

            override fun onOpenRecentApps() {
                //最近任务列表键处理点击事件
                LogUtils.e("mMainHomeWatcher", "onOpenRecentApps-进入后台不可见")
                isBackByDesktop = true
            }
        })
        mMainHomeWatcher?.register()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Tapping the tab that is already visible does nothing. The home tab leaves the gift
            // icon as it is, while every other tab hides it, and no code in this class makes it
            // visible again.
            com.rallarex.okrmanagement.R.id.mainHome -> if (!homeFragment.isVisible) {
                setSelect(findViewById(R.id.mainHome))
                switchFragment(homeFragment)
            }
            com.rallarex.okrmanagement.R.id.mainDream -> {
                findViewById<ImageView>(R.id.main_img_gift).visibility = View.GONE
                if (!dreamFragment.isVisible) {
                    setSelect(findViewById(R.id.mainDream))
                    switchFragment(dreamFragment)
                }
            }
            com.rallarex.okrmanagement.R.id.mainTarget -> {
                findViewById<ImageView>(R.id.main_img_gift).visibility = View.GONE
                if (!targetFragment.isVisible) {
                    setSelect(findViewById(R.id.mainTarget))
                    switchFragment(targetFragment)
                }
            }
            com.rallarex.okrmanagement.R.id.main_task -> {
                findViewById<ImageView>(R.id.main_img_gift).visibility = View.GONE
                if (!taskFragment.isVisible) {
                    setSelect(findViewById(R.id.main_task))
                    switchFragment(taskFragment)
                }
            }
            com.rallarex.okrmanagement.R.id.mainFocus -> {
                findViewById<ImageView>(R.id.main_img_gift).visibility = View.GONE
                if (!focusFragment.isVisible) {
                    setSelect(findViewById(R.id.mainFocus))
                    switchFragment(focusFragment)
                }
            }
            com.rallarex.okrmanagement.R.id.mainMine -> {
                findViewById<ImageView>(R.id.main_img_gift).visibility = View.GONE
                if (!mineFragment.isVisible) {
                    setSelect(findViewById(R.id.mainMine))
                    switchFragment(mineFragment)
                }
            }
        }
    }

    fun showDoingTarget() {
        findViewById<ImageView>(R.id.main_img_gift).visibility = View.GONE
        // The target fragment's doing view is opened only when the tab switch happens; if the
        // target tab is already visible, the call does nothing.
        if (!targetFragment.isVisible) {
            setSelect(findViewById(R.id.mainTarget))
            switchFragment(targetFragment)
            targetFragment.showDoingTarget()
        }
    }

    fun showFocus(expandId: String) {
        findViewById<ImageView>(R.id.main_img_gift).visibility = View.GONE
        // The id is passed to the focus fragment before the switch. If the focus tab is already
        // visible, expandId is dropped.
        if (!focusFragment.isVisible) {
            setSelect(findViewById(R.id.mainFocus))
            focusFragment.addFocus(expandId)
            switchFragment(focusFragment)
        }
    }
}
