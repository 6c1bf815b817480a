/*
 * Plays one video file in a portrait or landscape layout, picked from the current orientation, by
 * driving an AliPlayerManager obtained with the application context and fed the file bean's url
 * from the launching Intent. initParams sets things up in a fixed order: title and menu, the
 * auto-hide handler, restored speed and position, then the player listeners and surface callbacks.
 * A companion Handler hides the control Group 3000 ms after most interactions, and controls re-arm
 * it by removing and resending MESSAGE_AUTO_GONE. Position and speed survive rotation through
 * onRetainCustomNonConfigurationInstance, read back in initSpeed and applied in the prepared
 * callback. The more menu either links the file to a KR through request code 444 or calls
 * DbDeleteTool.deleteFileById on a computation thread.
 */
package com.rallarex.okrandroid.kr.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Handler
import android.os.Message
import android.view.Gravity
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.constraintlayout.widget.Group

import com.aliyun.player.bean.InfoCode
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.rallarex.okrandroid.MyApplication
import com.rallarex.okrandroid.R
import com.rallarex.okrandroid.basisframe.base.BaseActivity
import com.rallarex.okrandroid.db.tb.KRTb
import com.rallarex.okrandroid.db.tb.TargetTb
import com.rallarex.okrandroid.db.tool.DbDeleteTool
import com.rallarex.okrandroid.kr.dialog.PlaySpeedDialog
import com.rallarex.okrandroid.kr.moment.AliPlayerManager
import com.rallarex.okrandroid.main.activity.ChooseTaskKrActivity
import com.rallarex.okrandroid.main.bean.FileTbBean
import com.rallarex.okrandroid.main.dialog.MoreMenuPopupWindow
import com.rallarex.okrandroid.myview.HomeTitleLayout
import com.rallarex.okrandroid.myview.SettingKrView
import com.rallarex.okrandroid.tool.ToastManager

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

import app.util.DateUtils

import kotlin.math.max
import kotlin.math.min

/**
 * 视频播放
 */
class VideoShowActivity : BaseActivity() {

    companion object {
        private const val KEY_FILE_TB = "key_file_tb"
        private const val KEY_IS_EDITABLE = "key_is_editable"
        /**
         * The Message.what value the handler reacts to; every show, hide and re-arm of the
         * controls goes through this code.
         */
        private const val MESSAGE_AUTO_GONE = 0xFFF0
        /**
         * isEditable defaults to true; it shows or hides the title's more-menu icon and sets the
         * enabled state of view_flipper.
         */
        fun start(context: Context, fileBean: FileTbBean, isEditable: Boolean = true) {
            val intent = Intent(context, VideoShowActivity::class.java)
            intent.putExtra(KEY_FILE_TB, fileBean)
            intent.putExtra(KEY_IS_EDITABLE, isEditable)
            context.startActivity(intent)
        }

        /**
         * Lives in the companion, so it is assigned in initAutoGone and replaced by each new
         * instance; touching it before initAutoGone runs throws
         * UninitializedPropertyAccessException.
         */
        lateinit var handler: Handler
    }

    var fileTbBean: FileTbBean? = null
    private var isEditable = true
    /**
     * Any non-portrait orientation gets the landscape layout with the status bar hidden, so a view
     * may exist in only one layout, which is why many lookups below use safe calls.
     */
    override fun setContentViewId(): Int {
        if (resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT) {
            ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init()
            return com.rallarex.okrmanagement.R.layout.activity_video_show_landscape
        }
        return com.rallarex.okrmanagement.R.layout.activity_video_show
    }

    override fun initParams() {
        fileTbBean = intent.getParcelableExtra(KEY_FILE_TB)
        // The non-null assertion relies on the Activity's intent being present; a missing extra
        // falls back to true.
        isEditable = intent?.getBooleanExtra(KEY_IS_EDITABLE, true)!!
        val dataSource = fileTbBean?.url
        val aliPlayerManager = AliPlayerManager.getInstance(MyApplication.getContext())
        aliPlayerManager?.initPlay(MyApplication.getContext())
        // A null url skips setDataSource, but the rest of the setup still runs.
        if (dataSource != null) aliPlayerManager?.setDataSource(dataSource)
        // initAutoGone must run before initSpeed and initPlayerConfig because their listeners call
        // handler, and initSpeed restores speed and currentPlayTime before prepare() can fire the
        // prepared callback that reads them.
        initTitle()
        initAutoGone()
        initSpeed(aliPlayerManager)
        initPlayerConfig(aliPlayerManager)

        // The same id is looked up once as SettingKrView to bind the KR uuid and once as
        // FrameLayout to set its enabled state.
        findViewById<SettingKrView>(R.id.view_flipper)?.setKrUUID(fileTbBean?.kr_uuid)
        findViewById<FrameLayout>(R.id.view_flipper)?.isEnabled = isEditable
    }


    /**
     * Kept as the label shown in tv_play_speed; before reaching the player the "x" is removed
     * ignoring case and the rest parsed, so "1.5x" becomes 1.5f.
     */
    var speed = "1.0x" //倍速
    /**
     * Milliseconds, refreshed by CurrentPosition info events and used for resuming, the 15-second
     * jumps and the rotation snapshot.
     */
    private var currentPlayTime: Long = 0L

    private fun initTitle() {
        findViewById<HomeTitleLayout>(R.id.home_title)?.findViewById<ImageView>(R.id.title_right_two_iv)?.visibility =
            if (isEditable) View.VISIBLE else View.GONE
        findViewById<HomeTitleLayout>(R.id.home_title)?.onLeftClickCallBack {
            finish()
        }
        findViewById<HomeTitleLayout>(R.id.home_title)?.findViewById<ImageView>(R.id.title_left_iv)?.imageTintList =
            getColorStateList(com.rallarex.okrmanagement.R.color.white)
        findViewById<HomeTitleLayout>(R.id.home_title)?.findViewById<ImageView>(R.id.title_right_two_iv)?.imageTintList =
            getColorStateList(com.rallarex.okrmanagement.R.color.white)
        findViewById<HomeTitleLayout>(R.id.home_title)?.setTitle(fileTbBean?.filename)
        findViewById<AppCompatImageView>(R.id.iv_back)?.setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_title)?.text = fileTbBean?.filename
        val moreMenuPopupWindow = MoreMenuPopupWindow(this)
        // Position 0 opens ChooseTaskKrActivity with request code 444, answered in
        // onActivityResult; position 1 deletes the file record.
        moreMenuPopupWindow.callBack = { position ->
            when (position) {
                0 -> {
                    ChooseTaskKrActivity.start(this, null, null, 444)
                }
                1 -> {
                    // Observable.just emits a single item, so the map body runs once off the main
                    // thread. A null file_uuid skips the delete but still shows the toast and
                    // finishes; an error reaches the empty error consumer, so there is no toast
                    // and the screen stays open.
                    Observable.just("")
                        .map {
                            val fileUuid = fileTbBean?.file_uuid
                            fileUuid?.let { it ->
                                DbDeleteTool.deleteFileById(it)
                            }
                            Unit
                        }.subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            ToastManager.shortShow("视频文件删除成功！")
                            moreMenuPopupWindow.dismiss()
                            finish()

                        }, {})
                }
            }
        }
        findViewById<HomeTitleLayout>(R.id.home_title).onRight2ClickCallBack {
            moreMenuPopupWindow.setShowType("type_file", false, false, true)
            // The popup drops down from the title bar, aligned to its end edge.
            moreMenuPopupWindow.showAsDropDown(
                findViewById<HomeTitleLayout>(R.id.home_title), 0, 0, Gravity.END
            )
        }
    }
    private fun initPlayerConfig(aliPlayerManager: AliPlayerManager?) {
        // Local flag captured by the listener lambdas below, shared by the prepared, state, info
        // and play-button handlers to decide whether a tap pauses or starts.
        var isPlaying = false
        findViewById<SurfaceView>(R.id.surface_view).keepScreenOn = true
        aliPlayerManager?.apply {
            prepare()
            // Once prepared: show the duration as mm:ss, start, seek to the restored position,
            // apply the current speed and arm the auto-hide timer.
            setOnPreparedListener {
                findViewById<TextView>(R.id.tv_total_time).text =
                    DateUtils.getInstance().formatMillis(getDuration(), "mm:ss")
                aliPlayerManager.start()
                isPlaying = true
                aliPlayerManager.seekTo(currentPlayTime)
                aliPlayerManager.setPlaySpeed(speed.replace("x", "", true).toFloat())
                handler.sendEmptyMessageDelayed(MESSAGE_AUTO_GONE, 3000)
            }
            setOnStateChangedListener {
                // States 3 and 6 show the stop icon and 4 the play icon; 5 also resets the manager
                // and zeroes the flag, the elapsed label and the stored position.
                when (it) {
                    3 -> {
                        findViewById<ImageView>(R.id.iv_play).setImageResource(com.rallarex.okrmanagement.R.drawable.ic_video_stop)
                    }
                    4 -> {
                        findViewById<ImageView>(R.id.iv_play).setImageResource(com.rallarex.okrmanagement.R.drawable.ic_video_play)
                    }
                    5 -> {
                        findViewById<ImageView>(R.id.iv_play).setImageResource(com.rallarex.okrmanagement.R.drawable.ic_video_play)
                        reset()
                        isPlaying = false
                        findViewById<TextView>(R.id.tv_elapsed_time).text =
                            "00:00"
                        currentPlayTime = 0L
                    }
                    6 -> {
                        findViewById<ImageView>(R.id.iv_play).setImageResource(com.rallarex.okrmanagement.R.drawable.ic_video_stop)
                    }
                }
            }
            setOnInfoListener {
                when (it.code) {
                    InfoCode.CurrentPosition -> {
                        findViewById<TextView>(R.id.tv_elapsed_time).text =
                            DateUtils.getInstance().formatMillis(it.extraValue, "mm:ss")
                        with(findViewById<AppCompatSeekBar>(R.id.seek_bar)) {
                            // Scales the position onto the bar's range: with max 100, a position
                            // of 30000 ms in a 120000 ms video gives progress 25. Reaching max
                            // stops playback and zeroes the position, so the next play starts from
                            // the beginning.
                            progress = (it.extraValue * max / getDuration()).toInt()
                            currentPlayTime = it.extraValue
                            if (progress == max) {
                                isPlaying = false
                                aliPlayerManager.stop()
                                currentPlayTime = 0L
                            }
                        }
                    }
                }
            }
        }

        // Starting seeks to currentPlayTime, so playback resumes where it was, or from 0 after a
        // stop; the flag flips after either branch.
        findViewById<ImageView>(R.id.iv_play).setOnClickListener {
            if (isPlaying) {
                aliPlayerManager?.pause()
            } else {
                aliPlayerManager?.start()
                aliPlayerManager?.seekTo(currentPlayTime)
            }
            isPlaying = !isPlaying
            handler.removeMessages(MESSAGE_AUTO_GONE)
            handler.sendEmptyMessageDelayed(MESSAGE_AUTO_GONE, 3000)
        }
        findViewById<AppCompatSeekBar>(R.id.seek_bar).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            // Left empty; the player seeks only when the drag ends, in onStopTrackingTouch.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

            }

            // Cancels the pending hide so the controls stay up while dragging; onStopTrackingTouch
            // re-arms it.
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                handler.removeMessages(MESSAGE_AUTO_GONE)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                handler.sendEmptyMessageDelayed(MESSAGE_AUTO_GONE, 3000)
                aliPlayerManager?.apply {
                    // Maps the bar back to milliseconds: progress 50 of max 100 in a 120000 ms
                    // video seeks to 60000.
                    seekTo((findViewById<AppCompatSeekBar>(R.id.seek_bar).progress.toFloat() / findViewById<AppCompatSeekBar>(
                        R.id.seek_bar
                    ).max * getDuration()).toLong())
                }

            }
        })
        findViewById<ImageView>(R.id.iv_forward).setOnClickListener {
            aliPlayerManager?.apply {
                // Clamped to the duration: from 110000 ms in a 120000 ms video the jump lands on
                // 120000, not 125000.
                seekTo(min(currentPlayTime + 15000, getDuration()))
            }
            handler.removeMessages(MESSAGE_AUTO_GONE)
            handler.sendEmptyMessageDelayed(MESSAGE_AUTO_GONE, 3000)
        }
        findViewById<ImageView>(R.id.iv_rewind).setOnClickListener {
            aliPlayerManager?.apply {
                // Clamped at zero: from 10000 ms the rewind lands on 0.
                seekTo(max(currentPlayTime - 15000, 0L))
            }
            handler.removeMessages(MESSAGE_AUTO_GONE)
            handler.sendEmptyMessageDelayed(MESSAGE_AUTO_GONE, 3000)
        }
        findViewById<ImageView>(R.id.iv_scale).setOnClickListener {
            // Flips the requested orientation; the recreated activity then picks the other layout
            // in setContentViewId and restores state from SaveDataBean.
            requestedOrientation =
                if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            handler.removeMessages(MESSAGE_AUTO_GONE)
            handler.sendEmptyMessageDelayed(MESSAGE_AUTO_GONE, 3000)
        }
        // Binds the player's output to the surface while it exists and passes null once it is
        // destroyed.
        findViewById<SurfaceView>(R.id.surface_view).holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                aliPlayerManager?.setSurface(holder.surface)
            }

            override fun surfaceChanged(
                holder: SurfaceHolder,
                format: Int,
                width: Int,
                height: Int
            ) {
                aliPlayerManager?.setSurfaceChanged()
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                aliPlayerManager?.setSurface(null)
            }

        })
    }

    private fun initSpeed(aliPlayerManager: AliPlayerManager?) {
        // lastCustomNonConfigurationInstance is non-null only after a configuration change, and
        // the cast matches what onRetainCustomNonConfigurationInstance returns; otherwise playback
        // starts at 0 and 1.0x.
        currentPlayTime =
            if (lastCustomNonConfigurationInstance == null) 0L else (lastCustomNonConfigurationInstance as SaveDataBean).currentPlayTime
        speed =
            if (lastCustomNonConfigurationInstance == null) "1.0x" else (lastCustomNonConfigurationInstance as SaveDataBean).speed
        findViewById<TextView>(R.id.tv_play_speed).text = speed
        findViewById<TextView?>(R.id.tv_play_speed)?.setOnClickListener {
            // The second argument is true when not in portrait.
            PlaySpeedDialog(this, resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT).apply {
                callback = {
                    speed = it
                    this@VideoShowActivity.findViewById<TextView>(R.id.tv_play_speed).text = it
                    aliPlayerManager?.apply {
                        setPlaySpeed(it.replace("x", "", true).toFloat())
                    }
                }
                setOnDismissListener {
                    handler.sendEmptyMessageDelayed(MESSAGE_AUTO_GONE, 3000)
                }
                show()
            }
            // Hiding is cancelled while the dialog is open; its dismiss listener re-arms the 3000
            // ms timer.
            handler.removeMessages(MESSAGE_AUTO_GONE)
        }
    }


    private fun initAutoGone() {
        // Bound to the main looper so the Group can be hidden from handleMessage; other message
        // codes are ignored.
        handler = object : Handler(mainLooper) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                if (msg.what == MESSAGE_AUTO_GONE) findViewById<Group>(R.id.group).visibility =
                    View.GONE
            }
        }
        // Tapping the video toggles the controls: showing arms the 3000 ms hide, hiding cancels
        // any pending one.
        findViewById<SurfaceView>(R.id.surface_view).setOnClickListener {
            if (findViewById<Group>(R.id.group).visibility == View.VISIBLE) {
                findViewById<Group>(R.id.group).visibility = View.GONE
                handler.removeMessages(MESSAGE_AUTO_GONE)
            } else {
                findViewById<Group>(R.id.group).visibility = View.VISIBLE
                handler.sendEmptyMessageDelayed(MESSAGE_AUTO_GONE, 3000)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 444 matches the request from the menu's first item; the KR and target extras are handed
        // to SettingKrView with the file's uuid.
        if (444 == requestCode && resultCode == Activity.RESULT_OK) {
            val checkKRTb = data?.getParcelableExtra<KRTb>("key_check_kr")
            findViewById<SettingKrView>(R.id.view_flipper)?.addKrTb(fileTbBean?.file_uuid, checkKRTb)
            findViewById<SettingKrView>(R.id.view_flipper)?.addTargetTb(data?.getParcelableExtra<TargetTb>("key_check_target"))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Also runs when rotation destroys this instance; the recreated activity calls initPlay
        // and setDataSource again in its initParams.
        AliPlayerManager.getInstance(MyApplication.getInstance())?.release()
    }

    override fun onPause() {
        super.onPause()
        // Cancels a pending hide while the screen is in the background; onResume arms a fresh one.
        handler.removeMessages(MESSAGE_AUTO_GONE)
    }

    override fun onResume() {
        super.onResume()
        handler.sendEmptyMessageDelayed(MESSAGE_AUTO_GONE, 3000)
    }

    /**
     * Snapshot handed to the recreated instance across a configuration change and read in
     * initSpeed.
     */
    override fun onRetainCustomNonConfigurationInstance(): Any {
        return SaveDataBean(currentPlayTime = currentPlayTime, speed = speed)
    }

    /**
     * Defaults equal the fresh-start values used in initSpeed: position 0 and "1.0x".
     */
    data class SaveDataBean(
        val currentPlayTime: Long = 0L,
        val speed: String = "1.0x"
    )
}
