package app.recorder;

/**
 * 录屏回调接口
 */
public interface RecorderCallback {
    void onStart();

    void onTick(long elapsed);

    void onError(Throwable error);
}
