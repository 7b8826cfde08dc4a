package app.mediapicker.model;

/**
 * ImageBucket用于定义一个照片分类<br/>（系统相册列表中的一项，比如“相机”,“微信”……）
 */
public class ImageBucket extends MediaBucket {

}
