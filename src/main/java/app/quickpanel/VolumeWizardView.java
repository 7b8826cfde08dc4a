/*
 * Builds the volume panel's content: a seek bar, a stream label that opens a popup list for
 * picking the audio stream to control, a mute button on newer systems and, on step-volume devices,
 * two press-and-hold step buttons. Every control writes to AudioManager and then calls
 * syncSeekBar, so the bar shows the volume the system actually applied. After a stream change,
 * updateLabel, updateMuteIcon and updateSeekBarStyle redraw the other views. Held step buttons
 * drive an auto-repeat loop of handler messages, which a release or any click cancels. onAttach
 * and onDetach must pair: the first registers a settings observer and freezes the float menu's
 * pager, and the second undoes both.
 */
package app.quickpanel;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beyondsw.lib.common.floatdlg.KeyLinearLayout;
import com.ss.iconpack.R;

import e.b.c.adapter.DiffItemAdapter;
import e.b.c.adapter.Item;
import e.b.c.adapter.ItemHolder;
import app.boost.labels.OverlayPermission;
import app.navbar.ActionHandler;
import app.navbar.TouchDotController;
import app.resource.ids.WeakHandler;
import app.screen.DimensionUtils;
import floatwindow.DeviceFlags;
import floatwindow.FloatWindow;

import java.util.List;

public class VolumeWizardView extends Page implements View.OnClickListener, View.OnTouchListener, Handler.Callback {
    private static final int MSG_VOLUME_DOWN = 1;
    private static final int MSG_VOLUME_UP = 2;
    /**
     * Base flag set for volume adjustments when the feedback option does not apply;
     * computeVolumeFlags starts from it.
     */
    private static final int inputVolumeFlag = 18;
    public AudioManager audioManager;
    public ImageView muteButton;
    public PanelListener listener;
    /**
     * Starts as 3, which is AudioManager.STREAM_MUSIC. Every AudioManager call in this class
     * targets this field, and picking a row in the popup list rewrites it.
     */
    public int streamType = 3;
    public TextView streamLabel;
    public SeekBar volumeSeekBar;
    /**
     * Last stream volume read back by syncSeekBar.
     */
    public int currentVolume;
    public Handler handler;
    public View contentView;
    public View titleLayout;
    public ImageView passwordToggle;
    /**
     * Reused buffer for streamLabel's screen position; it is allocated on the first label click.
     */
    public int[] locationOnScreen;
    public SettingsObserver volumeObserver;
    /**
     * Pager scroll state captured in onAttach and restored in onDetach.
     */
    public boolean wasPagerVisible;

    public VolumeWizardView(Context context) {
        super(context);
        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        contentView = LayoutInflater.from(this.context).inflate(2131361976, null);
        muteButton = contentView.findViewById(2131231089);

        // isStreamMute and ADJUST_TOGGLE_MUTE need API 23, so older systems hide the button and
        // never register its click listener.
        if (Build.VERSION.SDK_INT < 23) {
            muteButton.setVisibility(View.GONE);
        } else {
            muteButton.setVisibility(View.VISIBLE);
            muteButton.setOnClickListener(this);
        }

        titleLayout = contentView.findViewById(2131231306);
        // Step buttons get both listeners: onTouch starts and stops the auto-repeat, then
        // performClick on release routes to onClick for one final step.
        if (DeviceFlags.isStepVolumeOnly()) {
            View vd = contentView.findViewById(R.id.layoutTitle);
            vd.setOnClickListener(this);
            View aud = contentView.findViewById(2131231305);
            aud.setOnClickListener(this);

            vd.setOnTouchListener(this);
            aud.setOnTouchListener(this);
        }

        passwordToggle = contentView.findViewById(com.ss.squarehome2.R.id.checkShowPassword);

        passwordToggle.setOnClickListener(new ItemClickListener(this));

        // Built on the main looper, with this class as its target for the repeat messages handled
        // in handleMessage.
        handler = new WeakHandler<>(this, Looper.getMainLooper());
        volumeSeekBar = contentView.findViewById(android.R.id.progress);
        // The bar is synced before its change listener is attached, so this first setProgress is
        // never reported to it.
        syncSeekBar();
        volumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekListener(this));
        streamLabel = contentView.findViewById(2131231296);
        updateLabel();
        updateSeekBarStyle();
        updateMuteIcon();
        streamLabel.setOnClickListener(this);
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    @Override
    public void onAttach() {
        // One observer is created and reused across attach cycles; the registration covers
        // Settings.System and its descendant URIs.
        if (volumeObserver == null) {
            volumeObserver = new VolumeObserver(this, this.context, handler);
        }
        // A failed registration is swallowed and leaves the panel usable but unregistered.
        try {
            volumeObserver.context.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, volumeObserver);
        } catch (Throwable e) {
        }
        ActionHandler am = TouchDotController.getInstance().getMenuView();
        if (am != null) {
            // The cast requires the menu view to be a FloatMenu. Paging state is recorded, then
            // paging is turned off for as long as the panel is attached.
            FloatMenu fm = (FloatMenu) am;
            wasPagerVisible = fm.pager != null && fm.pager.isPagingEnabled();
            fm.setPagerScrollable(false);
        }
    }

    @Override
    public void onDetach() {
        handler.removeMessages(MSG_VOLUME_DOWN);
        handler.removeMessages(MSG_VOLUME_UP);
        // The observer is null if onAttach never ran; a failure to unregister is absorbed by the
        // catch.
        if (volumeObserver != null) {
            try {
                volumeObserver.context.getContentResolver().unregisterContentObserver(volumeObserver);
            } catch (Throwable e) {
            }
        }
        ActionHandler am = TouchDotController.getInstance().getMenuView();
        if (am != null) {
            FloatMenu fm = (FloatMenu) am;
            // Restores the state saved in onAttach; if onAttach never ran, wasPagerVisible is
            // false and paging stays off.
            fm.setPagerScrollable(wasPagerVisible);
        }
    }

    public final void updateMuteIcon() {
        // Below API 23 the button is hidden, so the icon is never touched.
        if (Build.VERSION.SDK_INT < 23) return;
        if (audioManager == null) return;
        if (audioManager.isStreamMute(streamType)) {
            muteButton.setImageResource(com.ss.squarehome2.R.drawable.ic_launch_options);
        } else {
            muteButton.setImageResource(com.ss.squarehome2.R.drawable.ic_more);
        }
    }

    /**
     * Sets max only when it differs, then loads the stream's real level. The result can differ
     * from the requested step, for example at the top or bottom of the range.
     */
    public final void syncSeekBar() {
        if (audioManager != null) {
            int maxVolume = audioManager.getStreamMaxVolume(streamType);
            if (volumeSeekBar.getMax() != maxVolume)
                volumeSeekBar.setMax(maxVolume);
            currentVolume = this.audioManager.getStreamVolume(streamType);
            volumeSeekBar.setProgress(currentVolume);
        }
    }

    // Adds FLAG_PLAY_SOUND when the feedback option is on and no music plays; never allows ringer mode changes.
    public static int computeVolumeFlags(AudioManager am, boolean show) {
        // show=true ORs FLAG_SHOW_UI into whichever base value was picked, and show=false clears
        // it. FLAG_ALLOW_RINGER_MODES is masked off last, so no path returns it. A null
        // AudioManager keeps the base value inputVolumeFlag.
        int flags = 0;
        int inputFlag = inputVolumeFlag;
        if (OverlayPermission.isVolumeSoundEnabled() && am != null && !am.isMusicActive()) {
            inputFlag = 2 | 16 | 4;
        }
        flags |= inputFlag;
        if (show) {
            flags |= AudioManager.FLAG_SHOW_UI;
        } else {
            flags &= ~AudioManager.FLAG_SHOW_UI;
        }
        flags &= ~AudioManager.FLAG_ALLOW_RINGER_MODES;
        return flags;
    }

    /**
     * A stream outside the five cases leaves textView null, so the current label text stays
     * unchanged.
     */
    public final void updateLabel() {
        TextView textView = null;
        int resId = 0;
        switch (streamType) {
            case 3:
                resId = 2131624353;
                textView = streamLabel;
                break;

            case 0:
                textView = streamLabel;
                resId = 2131624359;
                break;

            case 4:
                textView = streamLabel;
                resId = 2131624346;
                break;

            case 5:
                textView = streamLabel;
                resId = 2131624355;
                break;

            case 2:
                textView = streamLabel;
                resId = 2131624356;
                break;
        }

        if (textView != null) {
            textView.setText(resId);
        }
    }

    public interface PanelListener {
    }

    /**
     * Keeps the context used for register and unregister; deliverSelfNotifications returns false,
     * so changes made by this observer are not reported back to it.
     */
    public class SettingsObserver extends ContentObserver {
        public Context context;

        public SettingsObserver(Context context, Handler handler) {
            super(handler);
            this.context = context;
        }

        @Override
        public boolean deliverSelfNotifications() {
            return false;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_VOLUME_UP:
                if (audioManager != null) {
                    audioManager.adjustStreamVolume(streamType, 1, computeVolumeFlags(audioManager, false));
                }
                handler.sendEmptyMessageDelayed(MSG_VOLUME_UP, 150L);
                break;

            case MSG_VOLUME_DOWN:
                if (audioManager != null) {
                    audioManager.adjustStreamVolume(streamType, -1, computeVolumeFlags(audioManager, false));
                }
                handler.sendEmptyMessageDelayed(MSG_VOLUME_DOWN, 150L);
                break;

        }
        // Always reports the message as handled.
        return true;
    }

    /**
     * Popup listing the streams. Key events are enabled so it can receive Back, and touches
     * outside it are allowed.
     */
    public class VolumePopup extends FloatWindow {

        public VolumePopup(Context context) {
            super(context);
        }

        @Override
        public int getFlags() {
            return WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        }

        @Override
        public int getGravity() {
            return Gravity.TOP | Gravity.START;
        }

        @Override
        public View createView(Context context) {
            KeyLinearLayout kl = new KeyLinearLayout(context);
            kl.setKeyEventCallback(new KeyLinearLayout.KeyEventCallback() {

                @Override
                public void onKeyEvent(KeyEvent arg0) {
                    // Dismisses only on the release of Back; the matching key-down is ignored.
                    if (arg0.getAction() != KeyEvent.ACTION_UP) return;
                    if (arg0.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                        VolumePopup.this.dismiss();
                    }
                }
            });
            kl.setPadding(0, 0, 0, DimensionUtils.dpToPxInt(12.0F));

            RecyclerView rv = new RecyclerView(context);

            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context,
                    RecyclerView.VERTICAL, false);
            rv.setLayoutManager(layoutManager);

            rv.setFocusableInTouchMode(true);
            rv.setBackgroundColor(0xff242424);
            kl.addView(rv);
            // One list row per entry of the string array; row positions are the indexes
            // TileSizeAdapter maps to stream types.
            List<Item> items = Item.wrap(this.context.getResources().getStringArray(com.ss.squarehome2.R.array.color_set_entry_values), 0);
            DiffItemAdapter adapter = new TileSizeAdapter(items, this);
            adapter.selectable = true;
            rv.setAdapter(adapter);
            return kl;
        }

        @Override
        public boolean isKeyEnabled() {
            return true;
        }

        @Override
        public boolean isOutsideTouchable() {
            return true;
        }

        @Override
        public int getWidth2() {
            return WindowManager.LayoutParams.WRAP_CONTENT;
        }

        @Override
        public int getHeight2() {
            return WindowManager.LayoutParams.WRAP_CONTENT;
        }
    }

    /**
     * selectedValue is copied from the adapter when the holder is created, and bind highlights the
     * row whose position equals it.
     */
    public static class TileSizeViewHolder extends ItemHolder {
        public TextView label;
        public int selectedValue;

        public TileSizeViewHolder(View view, int selectedIndex) {
            super(view);
            label = (TextView) view;
            selectedValue = selectedIndex;
        }

        @Override
        public void bind(Object data, int position) {
            String valueStr = (String) data;
            setData(valueStr);
            label.setText(valueStr);
            if (selectedValue == position) {
                label.setTextColor(0xfffdc534);
            } else {
                label.setTextColor(0xffffffff);
            }
        }
    }

    /**
     * The constructor maps the current stream to a row and onItemClick maps a row back. Example:
     * STREAM_ALARM (4) gives row 2, and clicking row 2 sets STREAM_ALARM again.
     */
    public class TileSizeAdapter extends DiffItemAdapter {
        public VolumePopup owner;
        public LayoutInflater inflater;
        public int selectedIndex;

        public TileSizeAdapter(List<Item> items, VolumePopup owner) {
            super(items);
            this.owner = owner;
            // A stream not listed here leaves selectedIndex at its default 0, which highlights the
            // first row.
            switch (streamType) {
                case 0:
                    selectedIndex = 4;
                    break;
                case 2:
                    selectedIndex = 1;
                    break;
                case 4:
                    selectedIndex = 2;
                    break;
                case 5:
                    selectedIndex = 3;
                    break;
                case 3:
                    selectedIndex = 0;
                    break;
            }
        }

        @Override
        public void onItemClick(View itemView, int position, Object data) {
            // A position above 4 keeps the current stream, but selectedIndex is still updated and
            // the panel refreshed.
            switch (position) {
                case 4:
                    streamType = 0;
                    break;

                case 0:
                    streamType = 3;
                    break;

                case 2:
                    streamType = AudioManager.STREAM_ALARM;
                    break;

                case 3:
                    streamType = AudioManager.STREAM_NOTIFICATION;
                    break;
                case 1:
                    streamType = AudioManager.STREAM_RING;
                    break;
            }
            this.selectedIndex = position;
            // Every view that depends on streamType is refreshed before the popup closes; the next
            // label click builds a new popup.
            syncSeekBar();
            updateLabel();
            updateMuteIcon();
            updateSeekBarStyle();
            this.owner.dismiss();
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The inflater is created from the first parent's context and then reused.
            if (this.inflater == null) {
                this.inflater = LayoutInflater.from(parent.getContext());
            }
            return new TileSizeViewHolder(this.inflater.inflate(com.ss.squarehome2.R.layout.wizard_tile_size_t, parent, false), this.selectedIndex);
        }
    }

    /**
     * On step-only devices the music stream gets the step buttons and a disabled bar that only
     * shows the level. Every other case hides the buttons and re-enables dragging. The height is
     * changed through LinearLayout params, so the bar must sit in a LinearLayout; requestLayout
     * applies the change.
     */
    public final void updateSeekBarStyle() {
        if (DeviceFlags.isStepVolumeOnly() && streamType == AudioManager.STREAM_MUSIC) {
            titleLayout.setVisibility(View.VISIBLE);

            volumeSeekBar.setMinimumHeight(context.getResources().getDimensionPixelSize(2131099775));
            LinearLayout.LayoutParams params = ((LinearLayout.LayoutParams) volumeSeekBar.getLayoutParams());
            params.height = context.getResources().getDimensionPixelSize(2131099775);
            volumeSeekBar.requestLayout();

            volumeSeekBar.setProgressDrawable(context.getResources().getDrawable(2131165576, null));
            volumeSeekBar.setEnabled(false);
        } else {
            titleLayout.setVisibility(View.GONE);

            volumeSeekBar.setMinimumHeight(context.getResources().getDimensionPixelSize(2131099773));
            LinearLayout.LayoutParams params = ((LinearLayout.LayoutParams) volumeSeekBar.getLayoutParams());
            params.height = context.getResources().getDimensionPixelSize(2131099773);
            volumeSeekBar.requestLayout();

            volumeSeekBar.setProgressDrawable(context.getResources().getDrawable(com.ss.squarehome2.R.drawable.fg_effect_4, null));
            volumeSeekBar.setEnabled(true);
        }

    }

    @Override
    public void onClick(View v) {
        // Opens a new popup below the label. Example: a label at screen (100, 400) that is 200
        // wide and 48 high gives moveTo(200, 448), the centre of its bottom edge.
        if (v == streamLabel) {
            FloatWindow window = new VolumePopup(v.getContext());
            if (locationOnScreen == null) {
                locationOnScreen = new int[2];
            }
            streamLabel.getLocationOnScreen(locationOnScreen);
            window.moveTo(locationOnScreen[0] + streamLabel.getWidth() / 2, locationOnScreen[1] + streamLabel.getHeight());
            window.show();
        } else {
            if (v.getId() == R.id.layoutTitle) {
                // Pending repeats are cleared first, so the click on release ends any auto-repeat
                // before the single step.
                handler.removeMessages(MSG_VOLUME_DOWN);
                handler.removeMessages(MSG_VOLUME_UP);
                if (audioManager == null) return;

                audioManager.adjustStreamVolume(streamType, AudioManager.ADJUST_LOWER, computeVolumeFlags(audioManager, false));
            } else if (v.getId() == R.id.llAudioAssistant) {
                handler.removeMessages(MSG_VOLUME_DOWN);
                handler.removeMessages(MSG_VOLUME_UP);
                if (audioManager == null) return;
                // Raising passes show=true so the system volume UI appears; lowering does not.
                audioManager.adjustStreamVolume(streamType, AudioManager.ADJUST_RAISE, computeVolumeFlags(audioManager, true));
            } else {
                // Views other than the three buttons stop here, and the mute branch also needs API
                // 23.
                if (v.getId() != R.id.btnMute || Build.VERSION.SDK_INT < 23) return;
                if (audioManager == null) return;
                audioManager.adjustStreamVolume(streamType, AudioManager.ADJUST_TOGGLE_MUTE, computeVolumeFlags(audioManager, false));
                updateMuteIcon();
            }
            // Every branch that changed the volume reads it back into the bar.
            syncSeekBar();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Down clears any repeat and starts the matching one after 50 ms; up stops it and performs
        // the click, which adds one more step. Returning true consumes the whole gesture, so
        // performClick is the only path to onClick.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setPressed(true);
                if (v.getId() == R.id.layoutTitle) {
                    handler.removeMessages(MSG_VOLUME_DOWN);
                    handler.removeMessages(MSG_VOLUME_UP);
                    handler.sendEmptyMessageDelayed(MSG_VOLUME_DOWN, 50L);
                } else if (v.getId() == R.id.llAudioAssistant) {
                    handler.removeMessages(MSG_VOLUME_DOWN);
                    handler.removeMessages(MSG_VOLUME_UP);
                    handler.sendEmptyMessageDelayed(MSG_VOLUME_UP, 50L);
                }
                break;

            case MotionEvent.ACTION_UP:
                v.setPressed(false);
                if (v.getId() == R.id.layoutTitle) {
                    handler.removeMessages(MSG_VOLUME_DOWN);
                } else if (v.getId() == R.id.llAudioAssistant) {
                    handler.removeMessages(MSG_VOLUME_UP);
                }
                v.performClick();
                break;

            case MotionEvent.ACTION_CANCEL:
                v.setPressed(false);
                handler.removeMessages(MSG_VOLUME_DOWN);
                handler.removeMessages(MSG_VOLUME_UP);
                break;
        }
        return true;
    }
}
