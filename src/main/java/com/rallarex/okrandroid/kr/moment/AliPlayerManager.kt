/*
 * Wraps one shared Aliyun AliPlayer and keeps the course being played alongside it. getInstance
 * lazily builds a single manager from the application context. initPlay must create the player
 * first. Every other call goes through a null-safe reference, so before initPlay or after release
 * it does nothing, and getDuration returns 0. A usual order is initPlay, setSurface,
 * setDataSource, then start.
 */
package com.rallarex.okrandroid.kr.moment

import android.content.Context
import android.view.Surface
import com.aliyun.player.AliPlayer
import com.aliyun.player.AliPlayerFactory
import com.aliyun.player.IPlayer
import com.aliyun.player.source.UrlSource
import com.rallarex.okrandroid.MyApplication
import app.util.LogUtils

/**
 * <p>
 * 阿里播放器
 */

class AliPlayerManager private constructor(private val mContext: Context) {
    private var aliPlayer: AliPlayer? = null
    private var playingindex: Int = UN_SELECT_INDEX
    var playingProgress: Long = 0
    var courseId: String = ""
    var courseName: String = ""
    var courseImg: String = ""
    var lastPlayCourseProgress: Long = 0
    private var playState: Int = 0
    var playSpeed: Float = 1.0f
        private set
    companion object {
        const val UN_SELECT_INDEX = -1

        @Volatile
        private var mAliPlayerManager: AliPlayerManager? = null
        fun getInstance(context: Context?): AliPlayerManager? {
            if (mAliPlayerManager == null) {
                synchronized(AliPlayerManager::class.java) {
                    if (mAliPlayerManager == null) {
                        mAliPlayerManager = AliPlayerManager(MyApplication.context)
                    }
                }
            }
            return mAliPlayerManager
        }
    }

    /**
     * Creates the player only when none exists, so repeated calls keep the same player and its
     * error listener.
     */
    fun initPlay(context: Context) {
        if (aliPlayer == null) {
            aliPlayer = AliPlayerFactory.createAliPlayer(context)
            aliPlayer?.setOnErrorListener {
                LogUtils.logDebug("播放器错误：" + it.msg)
            }
        }
    }

    /**
     * Frees the player and resets play state, index, course id and speed, while courseName,
     * courseImg and both progress fields keep their values. A later initPlay creates a fresh
     * player.
     */
    fun release() {
        aliPlayer?.release()
        playState = 0
        playingindex = UN_SELECT_INDEX
        courseId = ""
        aliPlayer = null
        playSpeed = 1.0f
    }

    fun setDataSource(path: String) {
        aliPlayer?.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT)
        aliPlayer?.run {
            //设置视频源
            val urlSource = UrlSource()
            urlSource.setUri(path);
            setDataSource(urlSource)
        }


    }

    fun setPlaySpeed(speed: Float) {
        playSpeed = speed
        aliPlayer?.setSpeed(speed)
    }

    /**
     * Prepares the source given to setDataSource and starts playing from the prepared callback.
     * The callback reads the field again, so it does nothing if release ran before preparation
     * finished.
     */
    fun start() {
        aliPlayer?.run {
            setOnPreparedListener {
                aliPlayer?.start()
            }
            prepare()
        }
    }

    fun pause() {
        aliPlayer?.pause()
    }

    fun prepare() {
        aliPlayer?.prepare()
    }

    fun reset() {
        aliPlayer?.reset()
    }

    fun seekTo(progress: Long) {
        aliPlayer?.seekTo(progress, IPlayer.SeekMode.Accurate)
    }


    fun getDuration(): Long {
        return aliPlayer?.duration ?: 0
    }

    fun setOnInfoListener(onInfoListener: IPlayer.OnInfoListener?) {
        aliPlayer?.setOnInfoListener(onInfoListener)
    }

    fun setOnPreparedListener(onPreparedListener: IPlayer.OnPreparedListener?) {
        aliPlayer?.setOnPreparedListener(onPreparedListener)
    }

    fun setOnStateChangedListener(onStateChangedListener: IPlayer.OnStateChangedListener?) {
        aliPlayer?.setOnStateChangedListener(onStateChangedListener)
    }

    fun setSurface(surface: Surface?) {
        aliPlayer?.setSurface(surface)
    }

    /**
     * 通知播放器surfaceview变化
     */
    fun setSurfaceChanged() {
        aliPlayer?.surfaceChanged()
    }

    fun stop() {
        aliPlayer?.stop()
    }

}
