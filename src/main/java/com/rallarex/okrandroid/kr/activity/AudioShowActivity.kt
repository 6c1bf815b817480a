/*
 * Plays one audio file passed in a FileTbBean, and lets the user link it to a KR and target or
 * delete it. initParams reads the intent extras, builds the title bar, then sets up the player
 * from AliPlayerManager with a data source, prepare, listeners for the prepared, state and
 * position events, and handlers for play, seek, forward and rewind. Those handlers share two
 * locals, isPlaying and currentPlayTime, so every control resumes from the same position. Choosing
 * a KR goes through request code 444, handled in onActivityResult, and onDestroy releases the
 * player.
 */
package com.rallarex.okrandroid.kr.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSeekBar

import com.aliyun.player.bean.InfoCode
import com.rallarex.okrandroid.MyApplication
import com.rallarex.okrandroid.R
import com.rallarex.okrandroid.basisframe.base.BaseActivity
import com.rallarex.okrandroid.db.tb.KRTb
import com.rallarex.okrandroid.db.tb.TargetTb
import com.rallarex.okrandroid.db.tool.DbDeleteTool
import com.rallarex.okrandroid.kr.moment.AliPlayerManager
import com.rallarex.okrandroid.main.activity.ChooseTaskKrActivity
import com.rallarex.okrandroid.main.bean.FileTbBean
import com.rallarex.okrandroid.main.dialog.MoreMenuPopupWindow
import com.rallarex.okrandroid.myview.HomeTitleLayout
import com.rallarex.okrandroid.myview.SettingKrView
import com.rallarex.okrandroid.tool.ToastManager

import io.reactivex.Observable

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import app.util.DateUtils

import kotlin.math.max
import kotlin.math.min

class AudioShowActivity : BaseActivity() {

    /**
     * Read from the intent in initParams; when it is null, the name, URL and uuid uses below are
     * skipped through ?. calls.
     */
    private var fileTbBean: FileTbBean? = null
    
    //是否可编辑，不可编辑时只能查看
    var isEditable: Boolean = true

    companion object {
        private const val KEY_FILE_TB = "key_file_tb"
        private const val KEY_IS_EDITABLE = "key_is_editable"

        fun start(context: Context, fileTbBean: FileTbBean, isEditable: Boolean = true) {
            val intent = Intent(context, AudioShowActivity::class.java)
            // Sent as a parcelable extra, which initParams reads back with getParcelableExtra
            // under the same key.
            intent.putExtra(KEY_FILE_TB, fileTbBean)
            intent.putExtra(KEY_IS_EDITABLE, isEditable)
            context.startActivity(intent)
        }
    }


    override fun initParams() {
        fileTbBean = intent.getParcelableExtra(KEY_FILE_TB)
        isEditable = intent.getBooleanExtra(KEY_IS_EDITABLE, true)

        initTitle()

        findViewById<SettingKrView>(R.id.view_flipper)!!.setKrUUID(fileTbBean?.kr_uuid)
        findViewById<SettingKrView>(R.id.view_flipper)!!.isEnabled = isEditable

        findViewById<TextView>(R.id.tv_audio_name)!!.text = fileTbBean?.filename

        val instance = AliPlayerManager.getInstance(MyApplication.context)
        // These locals are captured by every listener below and form this screen's playback state;
        // currentPlayTime is the position in milliseconds that play resumes from.
        var isPlaying = false
        var currentPlayTime = 0L

        instance?.initPlay(MyApplication.context)

        fileTbBean?.url?.let { instance?.setDataSource(it) }

        instance?.prepare()
        instance?.setOnPreparedListener {
            // The duration is shown as minutes and seconds, so 95000 ms shows as "01:35".
            findViewById<TextView>(R.id.tv_total_time)!!.text = DateUtils.getInstance().formatMillis(instance.getDuration(), "mm:ss")
        }

        // Only the play button icon follows state changes: 4 and 5 show the play icon, 3 and 6
        // show the stop icon, and other states leave it unchanged.
        instance?.setOnStateChangedListener { newState ->
            when(newState) {
                4 -> {
                    findViewById<ImageView>(R.id.iv_play)!!.setImageResource(com.rallarex.okrmanagement.R.drawable.ic_play)
                }
                5 -> {
                    findViewById<ImageView>(R.id.iv_play)!!.setImageResource(com.rallarex.okrmanagement.R.drawable.ic_play)
                }
                3, 6 -> {
                    findViewById<ImageView>(R.id.iv_play)!!.setImageResource(com.rallarex.okrmanagement.R.drawable.ic_stop)
                }
            }
        }

        instance?.setOnInfoListener {
            when(it.code) {
                // Maps the position onto the seek bar as position * max / duration, so 30000 ms of
                // 120000 ms with max 100 gives 25. When progress reaches max, the player stops and
                // the position resets to 0, so the next play starts from the beginning.
                InfoCode.CurrentPosition -> {
                    findViewById<TextView>(R.id.tv_elapsed_time)!!.text=DateUtils.getInstance().formatMillis(it.extraValue,"mm:ss")
                    val seekBar = findViewById<AppCompatSeekBar>(R.id.seek_bar)!!
                    seekBar.progress = ((it.extraValue * seekBar.max) / instance.getDuration()).toInt()
                    currentPlayTime = it.extraValue
                    if (seekBar.progress == seekBar.max) {
                        isPlaying = false
                        instance.stop()
                        currentPlayTime = 0L
                    }
                }
            }
        }

        findViewById<ImageView>(R.id.iv_play)!!.setOnClickListener {
            if (isPlaying) {
                instance?.pause()
                isPlaying = false
            } else {
                // Play starts and then seeks to currentPlayTime, so it resumes after a pause, a
                // drag, a skip or the reset to 0.
                instance?.start()
                instance?.seekTo(currentPlayTime)
                isPlaying = true
            }
        }

        findViewById<AppCompatSeekBar>(R.id.seek_bar)!!.setOnSeekBarChangeListener(object:SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            // Seeks only when the drag ends, to progress / max of the duration, so 40 of 100 over
            // 120000 ms gives 48000 ms. The new position is also stored so the next play resumes
            // there.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                instance?.let {
                    val seekBar2 = findViewById<AppCompatSeekBar>(R.id.seek_bar)!!
                    val percentage = seekBar2.progress.toFloat() / seekBar2.max
                    val seekTime = (percentage * instance.getDuration()).toLong()
                    instance.seekTo(seekTime)
                    currentPlayTime = seekTime
                }
            }
        })


        findViewById<ImageView>(R.id.iv_forward)!!.setOnClickListener {
            //快进15s
            val seekTime = currentPlayTime+15 * 1000
            // The forward skip is capped at the duration, so 110000 + 15000 in a 120000 ms file
            // gives 120000. The capped value is also written back to currentPlayTime.
            instance?.seekTo(min(seekTime, instance.getDuration()).also { currentPlayTime = it })
        }

        findViewById<ImageView>(R.id.iv_rewind)!!.setOnClickListener {
            //快退15s
            val seekTime = currentPlayTime - 15 * 1000
            // The rewind is floored at 0, so 10000 - 15000 gives 0.
            instance?.seekTo(max(seekTime, 0L).also { currentPlayTime = it })
        }

    }

    /**
     * init title
     */
    private fun initTitle() {
        val moreMenuPopupWindow = MoreMenuPopupWindow(this)
        // Menu index 0 opens the KR chooser with request code 444, which onActivityResult matches;
        // index 1 deletes the file.
        moreMenuPopupWindow.callBack = {
            when(it) {
                0 -> {
                    //选择kr
                    ChooseTaskKrActivity.start(this, null, null, 444)
                }
                1 -> {
                    //delete
                    Observable.just("")
                        .map {
                            fileTbBean?.file_uuid?.let { it1 -> DbDeleteTool.deleteFileById(it1) }
                            // Unit is emitted because an RxJava 2 map must not return null.
                            Unit
                        }
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            ToastManager.shortShow("音频文件删除成功！")
                            moreMenuPopupWindow.dismiss()
                            finish()
                        }, {})

                }
            }
        }



        findViewById<HomeTitleLayout>(R.id.home_title)!!.findViewById<ImageView>(R.id.title_right_two_iv)!!.visibility = if (isEditable) View.VISIBLE else View.GONE
        findViewById<HomeTitleLayout>(R.id.home_title)!!.onLeftClickCallBack {
            finish()
        }

        findViewById<HomeTitleLayout>(R.id.home_title)!!.onRight2ClickCallBack {
            moreMenuPopupWindow.setShowType("type_file", isGoneShare = true)
            moreMenuPopupWindow.showAsDropDown(findViewById<HomeTitleLayout>(R.id.home_title), 0, 0, Gravity.END)
        }
    }

    override fun setContentViewId(): Int {
        return com.rallarex.okrmanagement.R.layout.activity_audio_show
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Applies only a RESULT_OK reply to request 444. The KR is added against this file's uuid
        // and the target is added as well; either extra may be null.
        if (requestCode == 444 && resultCode == Activity.RESULT_OK) {
            //选择kr
            val tb = data?.getParcelableExtra<KRTb>("key_check_kr")
            findViewById<SettingKrView>(R.id.view_flipper)?.addKrTb(fileTbBean?.file_uuid, tb)
            findViewById<SettingKrView>(R.id.view_flipper)?.addTargetTb(data?.getParcelableExtra<TargetTb>("key_check_target"))

        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the player that the manager returns for this context.
        AliPlayerManager.getInstance(this)?.release()
    }
}
