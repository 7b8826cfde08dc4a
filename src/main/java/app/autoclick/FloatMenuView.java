/*
 * Builds and drives the auto-clicker's floating control bar, a row of icons in an overlay window.
 * The icons start and stop runs, add or remove tap points, edit the run settings, and save and
 * stop the session. Every action goes through the AutoClickController singleton, which owns the
 * task list and the run state. This class holds only the bar's view, its window params, and the
 * swapped flag that chooses between the editing buttons and a reduced set. setMode dims the
 * task-list buttons while running, and onScroll lets the scroll-aware root layout drag the bar.
 */
package app.autoclick;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.beyondsw.touchmaster.acc.BeyondAccessibility;
import com.beyondsw.touchmaster.guide.AccDialogActivity;
import com.beyondsw.touchmaster.widget.FloatScrollLinearLayout;
import com.ss.squarehome2.R;

import app.autoclick.action.ClickAction;
import app.capture.popup.CaptureUtils;
import app.screen.DimensionUtils;
import app.screen.IntentUtils;
import app.screen.ScreenUtils;
import app.touch.overlay.settings.ClickSettings;
import dialog.config.DialogClickListener;
import dialog.config.DialogConfig;
import miveno.MiveNo;
import floatwindow.WindowTypes;

public class FloatMenuView implements View.OnClickListener, FloatScrollLinearLayout.ScrollCallback, FloatMenuMarker {

    public Context context;
    public WindowManager windowManager;
    public FloatScrollLinearLayout rootView;

    public WindowManager.LayoutParams params;
    public ImageView centerHorizontalIcon;
    public ImageView removeIcon;
    public ImageView centerVerticalIcon;
    public ImageView lockIcon;
    public ImageView eventIcon;
    public ImageView fullIcon;
    /**
     * Start position of the bar: 1.5 dp from the edge and a quarter of the short screen side down,
     * which is 270 px on a screen 1080 px wide.
     */
    public int offsetX;
    public int offsetY;
    /**
     * False shows the full editing set. True hides it and leaves only the compass and full icons.
     * The full icon toggles it.
     */
    public boolean swapped;
    public ImageView compassIcon;
    public LayoutInflater inflater;

    public FloatMenuView(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        offsetX = DimensionUtils.dpToPxInt(1.5f);
        offsetY = Math.round(ScreenUtils.getShortSide(context)*0.25f);
        rootView = (FloatScrollLinearLayout) LayoutInflater.from(this.context).inflate(R.layout.item_icon_text, null);
        rootView.setCallback(this);
        lockIcon = rootView.findViewById(R.id.imageLock);
        lockIcon.setOnClickListener(this);
        centerHorizontalIcon = rootView.findViewById(R.id.center_horizontal);
        centerHorizontalIcon.setOnClickListener(this);
        centerVerticalIcon = rootView.findViewById(R.id.center_vertical);
        centerVerticalIcon.setOnClickListener(this);
        removeIcon = rootView.findViewById(R.id.imageMinus);
        removeIcon.setOnClickListener(this);
        compassIcon = rootView.findViewById(R.id.imageCompass);
        compassIcon.setOnClickListener(this);
        eventIcon = rootView.findViewById(R.id.imageEvent);
        eventIcon.setOnClickListener(this);
        fullIcon = rootView.findViewById(R.id.imageFull);
        fullIcon.setOnClickListener(this);
        // refreshButtons and setMode touch only the icons, so params can be built afterwards.
        refreshButtons();
        setMode(3);
        params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.RGBA_8888;
        params.type = WindowTypes.getType();
        params.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.x = offsetX;
        params.y = offsetY;
        params.windowAnimations = 2131689554;
    }

    @Override
    public void onScrollStart() {

    }

    // 1 = running, 3 = stopped
    public final void setMode(int mode) {
        switch (mode) {
            case 1:
                if (lockIcon != null) {
                    lockIcon.setImageResource(2131165574);
                }
                setEnabledAlpha(centerHorizontalIcon, false);
                setEnabledAlpha(centerVerticalIcon, false);
                setEnabledAlpha(removeIcon, false);
                break;
            case 3:
                if (lockIcon != null) {
                    lockIcon.setImageResource(2131165573);
                }
                setEnabledAlpha(centerHorizontalIcon, true);
                setEnabledAlpha(centerVerticalIcon, true);
                setEnabledAlpha(removeIcon, true);
                break;
        }
    }

    /**
     * With gravity LEFT|CENTER_VERTICAL, x follows distanceX. For any other gravity x moves the
     * opposite way, and y always follows distanceY. rootView must be attached, since
     * updateViewLayout throws otherwise.
     */
    @Override
    public void onScroll(int distanceX, int distanceY) {
        params.x = (params.gravity == (Gravity.LEFT | Gravity.CENTER_VERTICAL)) ? params.x + distanceX : params.x - distanceX;
        params.y += distanceY;
        windowManager.updateViewLayout(rootView, params);
    }

    @Override
    public void onDown(int x, int y) {
    }

    @Override
    public void onFling(int pointerId, int fingerCount, float velocityX, float velocityY) {
    }

    /**
     * Null views are skipped. Disabled views are drawn at half opacity, so the dimmed buttons are
     * the ones that ignore clicks.
     */
    public final void setEnabledAlpha(View view, boolean enabled) {
        if(view!=null) {
            view.setEnabled(enabled);
            view.setAlpha(enabled ? 1f : 0.5f);
        }
    }

    /**
     * Needs every icon to have been found. The full icon's image changes with the state, and the
     * same button toggles back.
     */
    public final void refreshButtons(){
        if(swapped){
            centerHorizontalIcon.setVisibility(View.GONE);
            centerVerticalIcon.setVisibility(View.GONE);
            removeIcon.setVisibility(View.GONE);
            compassIcon.setVisibility(View.VISIBLE);
            eventIcon.setVisibility(View.GONE);
            lockIcon.setVisibility(View.GONE);
            fullIcon.setImageResource(R.drawable.ic_cut);
        }else{
            centerHorizontalIcon.setVisibility(View.VISIBLE);
            centerVerticalIcon.setVisibility(View.VISIBLE);
            removeIcon.setVisibility(View.VISIBLE);
            eventIcon.setVisibility(View.VISIBLE);
            lockIcon.setVisibility(View.VISIBLE);
            compassIcon.setVisibility(View.GONE);
            fullIcon.setImageResource(R.drawable.ic_btn_swap);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageCompass:
                // Tasks are written to the config before the change check. With changes, confirm
                // dialog 1 is shown instead of stopping at once.
                AutoClickController autoClickController = AutoClickController.getInstance();
                autoClickController.saveTasksToConfig();
                if(autoClickController.hasChanges()){
                    autoClickController.showConfirmDialog(1,null);
                }else{
                    AutoClickController.getInstance().stop();
                }
                break;
            case R.id.imageEvent:
                // Builds the event editor from the controller's current ClickAction. On confirm,
                // the dialog edits that same object in place.
                View root = inflater.inflate(R.layout.item_event, null);
                View action = root.findViewById(android.R.id.list);
                EditText editText1 = (EditText) root.findViewById(android.R.id.title);
                ClickAction item = AutoClickController.getInstance().config;
                String title = item.title;
                if (title != null) {
                    editText1.setText(title);
                } else {
                    // A null title shows a default string resource.
                    editText1.setText(2131623970);
                }

                EditText editText2 = (EditText) root.findViewById(android.R.id.text1);
                EditText editText3 = (EditText) root.findViewById(android.R.id.text2);
                // The interval shows in whole seconds by integer division, so 1500 ms appears as
                // 1. An interval saved as 2 minutes (120000 ms) reads back as 120 with the spinner
                // at its first position, seconds.
                editText2.setText(String.valueOf(item.intervalMillis / 1000L));
                editText3.setText(String.valueOf(item.count));
                String[] colors = context.getResources().getStringArray(R.array.color_set_entries);
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, colors);
                Spinner spinner = (Spinner) root.findViewById(R.id.spr_action);
                spinner.setAdapter(adapter);
                RadioButton radioButton1 = (RadioButton) root.findViewById(android.R.id.button1);
                RadioButton radioButton2 = (RadioButton)root.findViewById(android.R.id.button2);
                RadioButton radioButton3 = (RadioButton)root.findViewById(android.R.id.button3);
                // Mode picks which radio is checked and which inputs are editable, matching
                // ModeRadioListener's rules. A mode outside 1 to 3 leaves the layout's own states.
                switch (item.mode) {
                    case 1:
                        radioButton1.setChecked(true);
                        radioButton2.setChecked(false);
                        radioButton3.setChecked(false);
                        editText2.setEnabled(false);
                        spinner.setEnabled(false);
                        editText3.setEnabled(false);
                        break;
                    case 2:
                        radioButton1.setChecked(false);
                        radioButton2.setChecked(true);
                        radioButton3.setChecked(false);
                        editText2.setEnabled(true);
                        spinner.setEnabled(true);
                        editText3.setEnabled(false);
                        break;
                    case 3:
                        radioButton1.setChecked(false);
                        radioButton2.setChecked(false);
                        radioButton3.setChecked(true);
                        editText2.setEnabled(false);
                        spinner.setEnabled(false);
                        editText3.setEnabled(true);
                }

                // The argument order maps radios 1, 2 and 3 to modes 1, 2 and 3, editText2 to the
                // interval input, and editText3 to the count input.
                ModeRadioListener listener = new ModeRadioListener(this, radioButton1, editText2, spinner, editText3, radioButton2, radioButton3);
                radioButton1.setOnCheckedChangeListener(listener);
                radioButton2.setOnCheckedChangeListener(listener);
                radioButton3.setOnCheckedChangeListener(listener);
                {
                    DialogConfig.Builder builder = DialogConfig.newBuilder();
                    builder.buttons = 3;
                    builder.iconId = 2131165593;
                    builder.title = context.getString(2131623971);
                    builder.positiveText = context.getString(2131624257);
                    builder.negativeText = context.getString(2131624038);
                    // EventEditConfirm takes editText3 as its intervalText and editText2 as its
                    // durationText. The count field therefore feeds count, and the seconds field
                    // feeds the interval.
                    DialogClickListener listener1 = new EventEditConfirm(this, item, editText1, radioButton1, radioButton2, radioButton3, editText3, spinner, editText2);
                    builder.listener = listener1;
                    builder.view = root;
                    final MiveNo dialog = new MiveNo(context, builder.build());
                    // The list view opens the capture overlay, which closes this dialog once a
                    // capture is made.
                    action.setOnClickListener(new EventPickerClickListener(this,dialog));
                    dialog.show();
                }
                break;
            case R.id.imageLock:
                int mode;
                AutoClickController player = AutoClickController.getInstance();
                // State 1 means running, so this tap cancels the run. Otherwise a run starts only
                // if the accessibility service is enabled.
                if (player.state == 1) {
                    player.cancelRun();
                } else {
                    mode = player.state;
                    if (mode != 1) {
                        if (CaptureUtils.isAccessibilityServiceEnabled(player.context,BeyondAccessibility.class)) {
                            // The delay and the unpaused tasks are set before runNextTask. State
                            // becomes 1 only when runNextTask returns true.
                            player.delay = ClickSettings.getClickFrequency();
                            player.setTasksPaused(false);
                            if (player.runNextTask()) {
                                // In mode 2, message 2 is queued on the controller's handler
                                // intervalMillis after the start.
                                if (player.config.mode == 2) {
                                    player.handler.sendEmptyMessageDelayed(2, player.config.intervalMillis);
                                }
                                player.setState(1);
                            }
                        } else {
                            // Without the service, the guide activity opens and nothing else
                            // changes.
                            IntentUtils.startActivitySafely(player.context, AccDialogActivity.class);
                            return;
                        }
                    }
                }
                break;
            case R.id.center_vertical:
                AutoClickController ctrl2 = AutoClickController.getInstance();
                // Both centre buttons append a new overlay task to the controller: this one a
                // BadgeOverlay, the next a CounterBadge.
                ctrl2.addTask(new BadgeOverlay(ctrl2.context, ctrl2.windowManager));
                break;
            case R.id.center_horizontal:
                AutoClickController ctrl3 = AutoClickController.getInstance();
                ctrl3.addTask(new CounterBadge(ctrl3.context, ctrl3.windowManager));
                break;

            case R.id.imageMinus:
                AutoClickController ctrl4 = AutoClickController.getInstance();
                // Removes only the last task, for example index 2 of three. The list entry and
                // runCount change only if prepare took the window down, so a task whose window was
                // not attached stays listed.
                if (!ctrl4.tasks.isEmpty()) {
                    int index = ctrl4.tasks.size();
                    ClickTask target = ctrl4.tasks.get(index - 1);
                    boolean removed = target.prepare();
                    if (removed) {
                        ctrl4.tasks.remove(target);
                        ctrl4.runCount = ctrl4.runCount - 1;
                    }
                }

                break;
            case R.id.imageFull:
                swapped = !swapped;
                refreshButtons();
                break;

        }

    }
}
