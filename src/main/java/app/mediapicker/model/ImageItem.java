package app.mediapicker.model;

/**
 * ImageItem用于表示一个照片<br/>
 */
public class ImageItem extends MediaObject {

}
