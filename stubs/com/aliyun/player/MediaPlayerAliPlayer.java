// Stand-in for the Aliyun player SDK (not served by Maven Central): AliPlayer over
// android.media.MediaPlayer. Calls the MediaPlayer state machine would refuse are mapped to what
// the caller means (prepare on a prepared player reports prepared again; prepare after stop or
// reset loads the last source anew); while playing, the position is reported as
// InfoCode.CurrentPosition every 500 ms.
package com.aliyun.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.source.UrlSource;

class MediaPlayerAliPlayer implements AliPlayer {

    private static final long POSITION_INTERVAL_MS = 500;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private UrlSource source;
    private Surface surface;
    private int state = idle;
    private boolean preparing;
    private float speed = 1.0f;
    private ScaleMode scaleMode = ScaleMode.SCALE_ASPECT_FIT;

    private OnPreparedListener onPreparedListener;
    private OnInfoListener onInfoListener;
    private OnStateChangedListener onStateChangedListener;
    private OnErrorListener onErrorListener;
    private OnCompletionListener onCompletionListener;

    private final Runnable positionTicker = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer == null || state != started) {
                return;
            }
            InfoBean info = new InfoBean();
            info.setCode(InfoCode.CurrentPosition);
            info.setExtraValue(mediaPlayer.getCurrentPosition());
            if (onInfoListener != null) {
                onInfoListener.onInfo(info);
            }
            handler.postDelayed(this, POSITION_INTERVAL_MS);
        }
    };

    MediaPlayerAliPlayer(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        createMediaPlayer();
    }

    private void createMediaPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> {
            preparing = false;
            setState(prepared);
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared();
            }
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            handler.removeCallbacks(positionTicker);
            setState(completion);
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion();
            }
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            fail("MediaPlayer error " + what, String.valueOf(extra));
            return true;
        });
        if (surface != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    private boolean isLoaded() {
        return state == prepared || state == started || state == paused || state == completion;
    }

    private void setState(int newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        if (onStateChangedListener != null) {
            onStateChangedListener.onStateChanged(newState);
        }
    }

    private void fail(String msg, String extra) {
        preparing = false;
        handler.removeCallbacks(positionTicker);
        setState(error);
        if (onErrorListener != null) {
            ErrorInfo info = new ErrorInfo();
            info.setMsg(msg);
            info.setExtra(extra);
            onErrorListener.onError(info);
        }
    }

    /** Hands the source to a fresh (reset) MediaPlayer; false when it cannot be read. */
    private boolean load() {
        if (mediaPlayer == null || source == null || source.getUri() == null) {
            return false;
        }
        try {
            mediaPlayer.reset();
            preparing = false;
            if (source.getUri().startsWith("content:")) {
                mediaPlayer.setDataSource(context, Uri.parse(source.getUri()));
            } else {
                mediaPlayer.setDataSource(source.getUri());
            }
            setState(initalized);
            return true;
        } catch (Exception e) {
            fail("cannot open " + source.getUri() + ": " + e.getMessage(), null);
            return false;
        }
    }

    @Override
    public void setDataSource(UrlSource source) {
        this.source = source;
        handler.removeCallbacks(positionTicker);
        load();
    }

    @Override
    public void prepare() {
        if (mediaPlayer == null || preparing) {
            return;
        }
        if (isLoaded()) {
            // Already prepared: report it again, as a caller waiting on the listener expects.
            handler.post(() -> {
                if (isLoaded() && onPreparedListener != null) {
                    onPreparedListener.onPrepared();
                }
            });
            return;
        }
        if (state != initalized && !load()) {
            return;
        }
        try {
            preparing = true;
            mediaPlayer.prepareAsync();
        } catch (IllegalStateException e) {
            fail("prepare failed: " + e.getMessage(), null);
        }
    }

    @Override
    public void start() {
        if (mediaPlayer == null || !isLoaded()) {
            return;
        }
        mediaPlayer.start();
        applySpeed();
        setState(started);
        handler.removeCallbacks(positionTicker);
        handler.post(positionTicker);
    }

    @Override
    public void pause() {
        if (mediaPlayer == null || state != started) {
            return;
        }
        mediaPlayer.pause();
        handler.removeCallbacks(positionTicker);
        setState(paused);
    }

    @Override
    public void stop() {
        if (mediaPlayer == null) {
            return;
        }
        handler.removeCallbacks(positionTicker);
        if (isLoaded()) {
            mediaPlayer.stop();
            setState(stopped);
        } else if (preparing) {
            // MediaPlayer cannot stop while preparing; dropping the source has the same effect.
            mediaPlayer.reset();
            preparing = false;
            setState(stopped);
        }
    }

    /** Back to idle; the last source stays, so a later prepare loads it again. */
    @Override
    public void reset() {
        if (mediaPlayer == null) {
            return;
        }
        handler.removeCallbacks(positionTicker);
        mediaPlayer.reset();
        preparing = false;
        setState(idle);
    }

    @Override
    public void release() {
        handler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        preparing = false;
        state = idle;
    }

    @Override
    public void seekTo(long position) {
        seekTo(position, SeekMode.Inaccurate);
    }

    @Override
    public void seekTo(long position, SeekMode mode) {
        if (mediaPlayer == null || !isLoaded()) {
            return;
        }
        // Below Android O the mode is ignored and MediaPlayer seeks in its default way, while the
        // Aliyun player honors SeekMode.Accurate on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mediaPlayer.seekTo(position, mode == SeekMode.Accurate ? MediaPlayer.SEEK_CLOSEST : MediaPlayer.SEEK_PREVIOUS_SYNC);
        } else {
            mediaPlayer.seekTo((int) position);
        }
    }

    @Override
    public long getDuration() {
        if (mediaPlayer == null || !isLoaded()) {
            return 0;
        }
        return Math.max(0, mediaPlayer.getDuration());
    }

    /** Kept and applied while playing: changing the rate of a paused MediaPlayer would start it. */
    @Override
    public void setSpeed(float speed) {
        this.speed = speed;
        if (state == started) {
            applySpeed();
        }
    }

    private void applySpeed() {
        // Below Android M, or when the decoder refuses the rate, playback keeps its current rate
        // while getSpeed still returns the value set, unlike the Aliyun player, which plays at the
        // set speed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mediaPlayer != null) {
            try {
                PlaybackParams params = mediaPlayer.getPlaybackParams();
                mediaPlayer.setPlaybackParams((params != null ? params : new PlaybackParams()).setSpeed(speed));
            } catch (IllegalArgumentException | IllegalStateException e) {
                // A rate the decoder refuses leaves the current one.
            }
        }
    }

    @Override
    public float getSpeed() {
        return speed;
    }

    /** Kept for callers; the picture fills the Surface the view gives. */
    @Override
    public void setScaleMode(ScaleMode mode) {
        // The mode is only stored and changes nothing on screen, while the Aliyun player fits,
        // crops or stretches the picture by it.
        this.scaleMode = mode;
    }

    @Override
    public ScaleMode getScaleMode() {
        return scaleMode;
    }

    @Override
    public void setSurface(Surface surface) {
        this.surface = surface;
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    /** MediaPlayer follows a resized Surface by itself. */
    @Override
    public void surfaceChanged() {
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    @Override
    public void setOnStateChangedListener(OnStateChangedListener listener) {
        onStateChangedListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }
}
