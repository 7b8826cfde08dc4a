package app.recorder;

import android.media.projection.MediaProjection;

/**
 * 录屏器接口
 * 定义录屏操作的基本功能，包括启动、停止、暂停、恢复等
 */
public interface Recorder {
    /**
     * 设置回调
     * @param callback 回调对象
     */
    public void setCallback(RecorderCallback callback);
    
    /**
     * 录屏是否可用
     * @return true 可用，false 不可用
     */
    public boolean isAvailable();
    
    /**
     * 是否正在录屏
     * @return true 正在录屏，false 未录屏
     */
    public boolean isActive();
    
    /**
     * 获取录屏耗时
     * @return 录屏时长（毫秒）
     */
    public long getElapsedTime();
    
    /**
     * 获取输出路径
     * @return 录屏文件路径
     */
    public String getOutputPath();
    
    /**
     * 获取MediaProjection
     * @return MediaProjection实例
     */
    public MediaProjection getMediaProjection();

    /** 开始录屏 */
    public void start();
    /** 停止录屏 */
    public void stop();
    /** 暂停录屏 */
    public void pause();
    /** 恢复录屏 */
    public void resume();
    /** 释放资源 */
    public void release();
}
