/*
 * Records the screen to an MPEG-4 file by pointing a MediaProjection virtual display at the input
 * surface of a MediaRecorder. The constructor sets up the whole recorder. start() then creates a
 * handler thread whose first message prepares the recorder, creates the display and starts
 * encoding. pause(), resume() and getElapsedTime() share the volatile recording, paused and
 * segmentStartTime flags plus elapsedTime to count recorded time across pauses. Failures are kept
 * in error and reported through the callback from stop(), and release() frees the recorder,
 * thread, projection and display.
 */
package app.recorder.system;

import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.media.session.MediaSessionCompat;

import app.recorder.Recorder;
import app.recorder.RecorderCallback;
import app.recorder.config.AudioConfig;
import app.recorder.config.VideoConfig;
import app.resource.ids.WeakHandler;

import java.io.IOException;

public class SystemScreenRecorder implements Recorder, Handler.Callback {
    /**
     * width and height must match the recorder's video size, because handleMessage creates the
     * virtual display at these dimensions on the recorder's surface.
     */
    public int screenDensity, width, height;
    public MediaProjection mediaProjection;
    public String outputPath;
    public MediaRecorder mediaRecorder;
    public VirtualDisplay virtualDisplay;
    public HandlerThread handlerThread;
    public volatile boolean started;
    public Handler handler;
    public Throwable error;
    public RecorderCallback callback;
    public volatile boolean recording, paused;
    public long elapsedTime;
    public volatile long segmentStartTime;

    public SystemScreenRecorder(VideoConfig videoConfig, AudioConfig audioConfig, String outputPath, int screenDensity, MediaProjection media_projection) {
        this.mediaProjection = media_projection;
        this.screenDensity = screenDensity;
        this.outputPath = outputPath;
        this.width = videoConfig.width;
        this.height = videoConfig.height;
        mediaRecorder = new MediaRecorder();
        // MediaRecorder needs the sources set before setOutputFormat, and the format set before
        // the file, size, rate and encoder settings, so this order must be kept.
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        if (audioConfig != null) {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        }
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setOutputFile(outputPath);
        mediaRecorder.setVideoSize(videoConfig.width, videoConfig.height);
        mediaRecorder.setVideoEncodingBitRate(videoConfig.bitRate);
        mediaRecorder.setVideoFrameRate(videoConfig.frameRate);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        if (audioConfig != null) {
            mediaRecorder.setAudioChannels(1);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setAudioEncodingBitRate(audioConfig.bitRate);
            mediaRecorder.setAudioSamplingRate(audioConfig.sampleRate);
        }
        RecorderListener listener = new RecorderListener();
        mediaRecorder.setOnErrorListener(listener);
        mediaRecorder.setOnInfoListener(listener);
    }

    /**
     * Both callbacks only pass a text with the what and extra codes to MediaSessionCompat.logDebug. They
     * change no recorder state and never reach the RecorderCallback.
     */
    public class RecorderListener implements MediaRecorder.OnErrorListener, MediaRecorder.OnInfoListener {
        @Override
        public void onError(MediaRecorder mr, int what, int extra) {
            MediaSessionCompat.logDebug("onError,what=" + what + ",extra=" + extra);
        }

        @Override
        public void onInfo(MediaRecorder mr, int what, int extra) {
            MediaSessionCompat.logDebug("onInfo,what=" + what + ",extra=" + extra);
        }
    }

    @Override
    public void start() {
        // started is set only here and nothing in this class clears it, so every later call does
        // nothing, even after stop().
        if (!started) {
            recording = false;
            error = null;
            started = true;
            handlerThread = new HandlerThread("sys-sr-record");
            handlerThread.start();
            // The handler runs on the new thread's looper and sends message 1 back to this object,
            // so the prepare and start in handleMessage run off the caller's thread.
            handler = new WeakHandler<>(this, handlerThread.getLooper());
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void stop() {
        try {
            mediaRecorder.stop();
        } catch (Throwable t) {
            error = t;
        }
        // onError is called on every stop, with null when stop succeeded and no earlier failure is
        // stored.
        if (callback != null) {
            callback.onError(error);
        }
    }

    @Override
    public void pause() {
        // MediaRecorder.pause() exists only from API 24, so on older versions this call does
        // nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }
        try {
            mediaRecorder.pause();
            // This is read before paused is set, so the running segment is included: with
            // elapsedTime 5000 and a segment begun 3000 ms ago, 8000 is stored and returned while
            // paused.
            elapsedTime = getElapsedTime();
            paused = true;
        } catch (Throwable t) {
            error = t;
            stop();
        }
    }

    @Override
    public String getOutputPath() {
        return outputPath;
    }

    @Override
    public void resume() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }
        try {
            // segmentStartTime is written before paused is cleared, so a thread that sees paused
            // false also sees the new start and does not count the pause.
            segmentStartTime = System.currentTimeMillis();
            paused = false;
            mediaRecorder.resume();
        } catch (Throwable t) {
            error = t;
            stop();
        }
    }

    @Override
    public boolean isAvailable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    @Override
    public void setCallback(RecorderCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean isActive() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        return paused;
    }

    @Override
    public long getElapsedTime() {
        if (!recording) return 0;
        if (paused) {
            return elapsedTime;
        } else {
            // Example: 8000 ms from earlier segments plus a segment resumed 2500 ms ago gives
            // 10500.
            return elapsedTime + System.currentTimeMillis() - segmentStartTime;
        }
    }

    // Message 1 prepares the recorder and starts recording on the handler thread
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            try {
                // getSurface() is only valid after prepare(), and the display must exist before
                // start() so frames reach the encoder.
                mediaRecorder.prepare();
                virtualDisplay = mediaProjection.createVirtualDisplay("SystemScreenRecorder-display", width, height, screenDensity, DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC, mediaRecorder.getSurface(), null, null);
                mediaRecorder.start();
                recording = true;
                segmentStartTime = System.currentTimeMillis();
            } catch (IOException | RuntimeException e) {
                error = e;
                stop();
            }
        }
        return true;
    }

    @Override
    public void release() {
        mediaRecorder.release();
        if (handlerThread != null) {
            handlerThread.quitSafely();
        }
        if (mediaProjection != null) {
            mediaProjection.stop();
        }
        if (virtualDisplay != null) {
            virtualDisplay.release();
        }
    }

    @Override
    public MediaProjection getMediaProjection() {
        return mediaProjection;
    }
}
