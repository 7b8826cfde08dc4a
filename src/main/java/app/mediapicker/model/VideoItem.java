package app.mediapicker.model;

/**
 * VideoItem用于表示一个视频<br/>
 */
public class VideoItem extends MediaObject {

}
