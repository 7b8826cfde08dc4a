package app.media;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;

import app.analytics.FirebaseTracker;
import app.anim.ExpInterpolator;
import app.capture.popup.CaptureUtils;
import app.doodle.pen.DoodlePenHolder;
import app.prefs.Prefs;
import app.prefs.Settings2;
import app.recorder.Recorder;
import app.recorder.RecorderImpl;
import app.recorder.config.AudioConfig;
import app.recorder.config.VideoConfig;
import app.recorder.engine.RecordEngine;
import app.screen.IntentUtils;
import app.screenrecord.VideoParams;
import app.syvatra.SyvaTraDismisser;
import app.syvatra.SyvaTraView;
import app.ui.option.FpsOptions;
import app.ui.option.ResolutionOptions;

import com.beyondsw.touchmaster.app.TouchApp;
import com.beyondsw.touchmaster.music.MediaPlaybackService;
import com.beyondsw.touchmaster.music.PlayListActivity;

public class ScreenRecordUtils {

    /**
     * Created on the first showSyvaTra call and kept afterwards, so its animator and attached
     * state carry over between calls.
     */
    public static SyvaTraView floatingGuide;

    public static Recorder createRecorder(Context context, MediaProjection mediaProjection, int i, boolean isRecordAudio) {
        AudioConfig audioConfig;
        VideoConfig videoConfig = createVideoConfig();
        // Audio is added only when the caller asks for it, the stored preference allows it and
        // MediaSessionCompat.hasPermission returns true for RECORD_AUDIO; otherwise the engine receives a null
        // audio config.
        if (isRecordAudio && isRecordWithAudio() && MediaSessionCompat.hasPermission(context, "android.permission.RECORD_AUDIO")) {
            audioConfig = createAudioConfig();
        } else {
            audioConfig = null;
        }
        RecorderImpl recorder = new RecorderImpl(new RecordEngine(videoConfig, audioConfig, i, mediaProjection, CaptureUtils.buildVideoPath()));
        return recorder;
    }

    public static AudioConfig createAudioConfig() {
        // Fixed AAC settings for an MP4 container: mono, 44100 Hz and 96000 bit/s, none of them
        // taken from preferences.
        AudioConfig.Builder builder = new AudioConfig.Builder(null);
        builder.bitrate = 96000;
        builder.channelCount = 1;
        builder.codecName = null;
        builder.mimeType = "audio/mp4a-latm";
        builder.profile = 1;
        builder.sampleRate = 44100;
        return new AudioConfig(builder, null);
    }

    // Returns the key stored after the '\u001e' separator, or null
    public static String getSuffix(String value) {
        int index = value.indexOf(30);
        if (index >= 0) value = value.substring(index + 1);
        else value = null;
        return value;
    }

    public static String joinPair(String v0, String v1) {
        // Joins exactly two fields with no key, and a null part becomes the text "null" through
        // string concatenation.
        return v0 + '\u001f' + v1;
    }

    // Fields are joined with '\u001f'; the key follows after '\u001e'
    public static String joinFieldsWithKey(String key, String... values) {
        StringBuilder sb = new StringBuilder();
        if (values != null && values.length > 0) {
            sb.append(values[0]);
            for(int i = 1; i < values.length; ++i) {
                sb.append('\u001f');
                sb.append(values[i]);
            }
        }

        if (key != null) {
            sb.append('\u001e');
            sb.append(key);
        }

        return sb.toString();
    }

    public static void showSyvaTra(int count) {
        if (floatingGuide == null) {
            SyvaTraDismisser listener = new SyvaTraDismisser();
            TouchApp app = TouchApp.instance;
            floatingGuide = new SyvaTraView(app, listener);
        }

        SyvaTraView guide = floatingGuide;
        // Ending the previous animator first keeps only one pulse running on the shared view.
        if (guide.animator != null && guide.rootView.getParent() == null) {
            guide.animator.end();
        }

        guide.clickIndex = count;
        // An already attached guide only takes the new click index, and its show time and event
        // are not recorded again.
        if (guide.rootView.getParent() == null) {
            // Any failure is swallowed; if addView throws, the guide stays unattached and the show
            // time and event are skipped.
            try {
                guide.windowManager.addView(guide.rootView, guide.layoutParams);
                PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0F, 1.1F, 1.0F);
                PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0F, 1.1F, 1.0F);
                ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(guide.rateButton, new PropertyValuesHolder[]{scaleX, scaleY});
                // Scales 1.0 to 1.1 and back over 1500 ms, repeated 99999 times, until a later
                // call ends it.
                animator.setRepeatCount(99999);
                animator.setInterpolator(ExpInterpolator.INSTANCE);
                animator.setDuration(1500L);
                animator.start();
                guide.animator = animator;
                Settings2.setSyvaTraShowTime(System.currentTimeMillis());
                StringBuilder sb = new StringBuilder();
                sb.append("score_guide_show_");
                sb.append(count);
                // For example, count 3 logs the event "score_guide_show_3".
                FirebaseTracker.logEvent(sb.toString(), null);
            } catch (Throwable e) {
            }
        }

    }

    public static void openPlayList(Context ctx) {
        Intent intent = new Intent(ctx, PlayListActivity.class);
        IntentUtils.startIntent(ctx, intent);
    }

    public static VideoConfig createVideoConfig() {
        int[] size = VideoParams.getVideoSize();
        VideoConfig.Builder builder = new VideoConfig.Builder(null);
        float videoBitrate = getVideoBitrate();
        int bitrate;
        if (videoBitrate == 0.0F) {
            // No bitrate chosen: use the default for the resolution
            int resolution = getResolution();
            // A zero from bitrateMap falls back to 1048576, which is 1024 × 1024.
            bitrate = VideoParams.bitrateMap.get(resolution);
            if (bitrate == 0) {
                bitrate = 1048576;
            }
        } else {
            // The cast applies after the multiplications, so the fraction is kept:
            // a stored 2.5 becomes 2.5 × 1024 × 1024 = 2621440.
            bitrate = (int) (videoBitrate * 1024 * 1024);
        }
        builder.bitrate = bitrate;
        builder.codecName = null;
        builder.codecProfileLevel = null;
        int frameRate = getFrameRate();
        // The auto option becomes a fixed 30 fps, and any other stored value is used as it is.
        builder.frameRate = frameRate == FpsOptions.autoFps ? 30 : frameRate;
        // Encodes H.264 ("video/avc") at the size from VideoParams.getVideoSize, width first and
        // height second.
        builder.width = size[0];
        builder.height = size[1];
        builder.iframeInterval = 1;
        builder.mimeType = "video/avc";
        return new VideoConfig(builder, null);
    }

    public static void launchPlayListIfReady(Context context) {
        if (!MediaSessionCompat.hasPermission(context, "android.permission.READ_EXTERNAL_STORAGE")) {
            openPlayList(context);
        } else if (MediaPlaybackService.m) {
            openPlayList(context);
        } else {
            openPlayList(context);
        }
    }

    public static String[] splitKeys(String value) {
        int index = value.indexOf(30);
        if (index >= 0) value = value.substring(0, index);
        return value.split(String.valueOf('\u001f'));
    }

    public static String getSrFilePrefix() {
        // The default prefix and directory apply until a value is saved under these keys.
        return Settings2.getString("sr_file_prefix", "touchmaster_");
    }

    public static String getSrSaveDir() {
        return Settings2.getString("sr_save_dir", CaptureUtils.getScreenRecordDirectory());
    }

    public static int getResolution() {
        // This height also selects the default bitrate from bitrateMap in createVideoConfig.
        return Prefs.getInt("screen_record_resolution", ResolutionOptions.defaultHeight(DoodlePenHolder.instance));
    }


    public static boolean isShowMenu() {
        return Prefs.getBoolean("sr_show_menu", true);
    }

    public static float getVideoBitrate() {
        // 0 means no bitrate was chosen, and createVideoConfig then uses the resolution default;
        // this value is kept in Settings2, not Prefs.
        return Settings2.getFloatPref("video_bitrate", 0.0F);
    }

    public static int getFrameRate() {
        // Defaults to FpsOptions.autoFps, which createVideoConfig turns into 30.
        return Prefs.getInt("video_frame_rate", FpsOptions.autoFps);
    }


    public static int getRecordCounter() {
        return Prefs.getInt("video_record_counter", 3);
    }

    public static boolean isRecordWithAudio() {
        return Prefs.getBoolean("video_record_with_audio", true);
    }

    public static boolean isHideDotWhenSr() {
        return Prefs.getBoolean("hide_dot_when_sr", false);
    }

    public static boolean isShakeStopSr() {
        return Prefs.getBoolean("shake_stop_sr", false);
    }

    public static boolean isContinueScreenOff() {
        return Prefs.getBoolean("sr_continue_screenoff", false);
    }
}
