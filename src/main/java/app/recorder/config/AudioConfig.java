/*
 * The microphone track's encoder settings, built once from a Builder:
 * ScreenRecordUtils.createAudioConfig fills the builder with fixed AAC values.
 */
package app.recorder.config;

public class AudioConfig {
    public final int bitRate, channelCount, profile, sampleRate;
    public final String codecName, mimeType;

    /**
     * The second argument is unused; callers pass null.
     */
    public AudioConfig(Builder builder, Object unused) {
        bitRate = builder.bitrate;
        channelCount = builder.channelCount;
        profile = builder.profile;
        sampleRate = builder.sampleRate;
        codecName = builder.codecName;
        mimeType = builder.mimeType;
    }

    public static class Builder {
        public int bitrate, channelCount, profile, sampleRate;
        public String codecName, mimeType;

        public Builder(Object unused) {
        }
    }
}
