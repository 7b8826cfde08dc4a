package app.mediapicker.model;

/**
 * VideoBucket用于定义一个视频分类<br/>（系统相册列表中的一项）
 */
public class VideoBucket extends MediaBucket {

}
