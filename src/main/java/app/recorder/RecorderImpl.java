/*
 * Forwards recorder calls to a RecordEngine and keeps the recording time. Elapsed time is the
 * finished segments in accumulatedTime plus the running segment since segmentStart. pause freezes
 * that sum and resume opens a new segment.
 */
package app.recorder;

import android.media.projection.MediaProjection;
import android.os.HandlerThread;

import app.recorder.engine.RecordEngine;

public class RecorderImpl implements Recorder {
    public boolean paused;
    public RecordEngine engine;
    public long accumulatedTime, segmentStart;

    public RecorderImpl(RecordEngine engine) {
        this.engine = engine;
    }

    @Override
    public void setCallback(final RecorderCallback callback) {
        if (callback != null) {
            engine.callback = new RecordEngine.Callback() {
                @Override
                public void onStart() {
                    callback.onStart();
                }

                @Override
                public void onTick(long elapsedUs) {
                    callback.onTick(elapsedUs);
                }

                @Override
                public void onError(Throwable error) {
                    callback.onError(error);
                }
            };
        }
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public boolean isActive() {
        // Recorder.isActive means "paused", as in SystemScreenRecorder and ScreenRecordManager.
        return paused;
    }

    @Override
    public long getElapsedTime() {
        // While running, 5000 ms accumulated plus a segment started 2000 ms ago gives 7000 ms.
        return paused ? accumulatedTime : accumulatedTime + System.currentTimeMillis() - segmentStart;
    }

    @Override
    public String getOutputPath() {
        return engine.outputPath;
    }

    @Override
    public MediaProjection getMediaProjection() {
        return engine.mediaProjection;
    }

    @Override
    public void start() {
        // An existing worker thread means start already ran, so a second call throws.
        if (engine.workerThread != null) {
            throw new IllegalStateException();
        }
        engine.workerThread = new HandlerThread("ScreenRecorder");
        engine.workerThread.start();
        engine.handler = engine.new RecordHandler(engine.workerThread.getLooper());
        // The engine's work is started on its own thread through message 0, and its time offset is
        // zeroed.
        engine.handler.sendEmptyMessage(0);
        engine.timeOffset.set(0L);
        segmentStart = System.currentTimeMillis();
    }

    @Override
    public void stop() {
        engine.stop();
    }

    @Override
    public void pause() {
        engine.pause();
        // The time must be read before paused is set, or the running segment would not be added.
        accumulatedTime = getElapsedTime();
        paused = true;
    }

    @Override
    public void resume() {
        segmentStart = System.currentTimeMillis();
        paused = false;
        engine.resume();
    }

    @Override
    public void release() {
    }
}
