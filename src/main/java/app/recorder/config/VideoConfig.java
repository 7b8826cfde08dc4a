/*
 * The video track's encoder settings, built once from a Builder and read by the recorders:
 * ScreenRecordUtils.createVideoConfig fills the builder from the recording settings.
 */
package app.recorder.config;

public class VideoConfig {
    public final int width, height, bitRate, frameRate, iframeInterval;
    public final String codecName, mimeType;
    public final Integer codecProfileLevel;

    /**
     * The second argument is unused; callers pass null.
     */
    public VideoConfig(Builder builder, Object unused) {
        width = builder.width;
        height = builder.height;
        bitRate = builder.bitrate;
        frameRate = builder.frameRate;
        iframeInterval = builder.iframeInterval;
        codecName = builder.codecName;
        mimeType = builder.mimeType;
        codecProfileLevel = builder.codecProfileLevel;
    }

    public static class Builder {
        public int width, height, bitrate, frameRate, iframeInterval;
        public String codecName, mimeType;
        public Integer codecProfileLevel;

        public Builder(Object unused) {
        }
    }
}
