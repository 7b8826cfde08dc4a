package app.recorder;

/**
 * 录屏回调接口
 */
public interface RecorderCallback {
}
