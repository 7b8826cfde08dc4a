/*
 * Builds a floating dialog that edits one click configuration. It fills its fields from a
 * ClickConfig and shows an app's launcher icon and label when a package is set. On confirm it
 * parses the five number fields, scales them by the chosen units and passes them to the Callback.
 * The separate listener classes work on its public fields: clearing the app sets iconUri to null,
 * the toggle flips checked and reports it, and the action view forwards to the callback. A text
 * watcher disables the positive button while any field is blank.
 */
package e.b.c.g.a.editor;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ss.squarehome2.R;

import miveno.MiveNo;
import dialog.config.DialogCallback;
import dialog.config.DialogClickListener;
import dialog.config.DialogConfig;
import app.clicker.base.core.text.SimpleTextWatcher;
import app.startup.AppListLoader;
import app.touch.overlay.settings.ClickConfig;

import java.util.List;

public class ClickEditDialog {

  /**
   * Created as the last step of the constructor, and read by validationWatcher to reach the
   * positive button.
   */
  public MiveNo dialog;
  public Context context;
  public View clearView;
  public ImageView iconView;
  public TextView titleView;
  public EditText intervalEdit, delayEdit, countEdit, timeoutEdit, loopEdit;
  public Spinner intervalUnit, delayUnit, timeoutUnit;
  public Callback callback;
  /**
   * Passed as the last onSubmit argument; ClearIconClickListener resets it to null.
   */
  public String iconUri;
  /**
   * Current toggle state; it starts from config.enabled and is changed through updateIndicator.
   */
  public boolean checked;
  public TextView indicatorView;

  public ClickEditDialog(Context context, ClickConfig config, int num, Callback callback) {
    this.context = context;
    this.callback = callback;
    checked = config.enabled;
    View contentView = LayoutInflater.from(context).inflate(R.layout.item_contacts_list_tablet, null);
    iconView = contentView.findViewById(R.id.checkCpu);
    titleView = contentView.findViewById(R.id.checkDisableThumbnailAni);

    clearView = contentView.findViewById(R.id.imageArt);
    clearView.setOnClickListener(new ClearIconClickListener(this));
    String pkg = config.profile;
    iconUri = pkg;
    // With a package set, the first launcher activity of that package supplies the title and icon;
    // if none is found, the layout's own icon and title stay but the clear view is still shown.
    if (!TextUtils.isEmpty(pkg)) {
      clearView.setVisibility(View.VISIBLE);
      PackageManager pm = context.getPackageManager();
      Intent mainIntent = new Intent(Intent.ACTION_MAIN);
      mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
      mainIntent.setPackage(pkg);
      List<ResolveInfo> apps = pm.queryIntentActivities(mainIntent, 0);
      if (apps != null && !apps.isEmpty()) {
        ResolveInfo resolveInfo = apps.get(0);
        titleView.setText(AppListLoader.Instance.instance.getAppLabel(context, resolveInfo));
        com.bumptech.glide.Glide.with(context).load(resolveInfo).into(iconView);
      }
    } else {
      // The no-app state is the same one ClearIconClickListener restores.
      iconView.setImageResource(R.drawable.fg_effect_5);
      titleView.setText(2131623988);
      clearView.setVisibility(View.GONE);
    }

    contentView.findViewById(R.id.checkDesc).setOnClickListener(new PickerClickListener(this));
    intervalUnit = contentView.findViewById(2131231267);
    delayUnit = contentView.findViewById(2131231265);
    timeoutUnit = contentView.findViewById(2131231266);

    intervalEdit = contentView.findViewById(com.ss.iconpack.R.id.menuLightBg);
    delayEdit = contentView.findViewById(R.id.menuCrop);
    countEdit = contentView.findViewById(R.id.menuExport);
    timeoutEdit = contentView.findViewById(R.id.menuImport);
    loopEdit = contentView.findViewById(R.id.menuEdit);

    // Each spinner starts at position 0 after setAdapter, and the confirm handler does not scale
    // that position, so these values come back unchanged if the user leaves the units alone.
    intervalEdit.setText(String.valueOf(config.durationMs));
    delayEdit.setText(String.valueOf(config.clickDurationMs));
    countEdit.setText(String.valueOf(config.clickRandomPixels));
    timeoutEdit.setText(String.valueOf(config.getClickSpacing()));
    loopEdit.setText(String.valueOf(config.slideCount));

    String[] durationUnits = context.getResources().getStringArray(R.array.basic_tags);
    // One adapter is shared by all three spinners, and each spinner keeps its own selection.
    ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, durationUnits);
    intervalUnit.setAdapter(adapter);
    delayUnit.setAdapter(adapter);
    timeoutUnit.setAdapter(adapter);
    indicatorView = contentView.findViewById(R.id.linearIndicator);
    // Repaints the indicator and stores the starting state in checked again.
    updateIndicator(config.enabled);
    indicatorView.setOnClickListener(new ToggleClickListener(this));
    contentView.findViewById(2131231145).setOnClickListener(new ActionClickListener(this));
    DialogConfig.Builder builder = DialogConfig.newBuilder();
    builder.gravity = Gravity.LEFT;
    builder.contentView = contentView;
    builder.iconId = 2131165593;
    builder.positiveText = context.getString(2131623997);
    builder.negativeText = context.getString(R.string.autoclick_cancel);
    builder.positiveListener =
        new DialogClickListener() {
          @Override
          public void onConfirm(DialogCallback dialogCallback, int index) {
            // -1 is the value of DialogInterface.BUTTON_POSITIVE; any other index does nothing.
            if (index == -1) {
              Callback callback = ClickEditDialog.this.callback;
              if (callback != null) {
                // A non-zero unit position means the value is given in seconds.
                long interval = Long.parseLong(intervalEdit.getText().toString());
                long intervalMs =
                    intervalUnit.getSelectedItemPosition() == 0 ? interval : interval * 1000L;
                long delay = Long.parseLong(delayEdit.getText().toString());
                long delayMs = delayUnit.getSelectedItemPosition() == 0 ? delay : delay * 1000L;
                int count = Integer.parseInt(countEdit.getText().toString());
                long timeout = Long.parseLong(timeoutEdit.getText().toString());
                long timeoutMs =
                    timeoutUnit.getSelectedItemPosition() == 0 ? timeout : timeout * 1000L;
                int loop = Integer.parseInt(loopEdit.getText().toString());
                // Arguments map by position to the Callback parameters interval, duration, slide,
                // delay, loop and profile.
                callback.onSubmit(
                    intervalMs, delayMs, count, timeoutMs, loop, ClickEditDialog.this.iconUri);
              }
            }
          }
        };
    // The dialog title is the format string filled in with num.
    builder.title = String.format(context.getString(2131623975), num);
    dialog = new MiveNo(context, builder.build());
    // Watchers are attached only after dialog exists, because afterTextChanged reads its button;
    // the setText calls above run before any watcher is attached, so they do not set the button
    // state.
    delayEdit.addTextChangedListener(validationWatcher);
    loopEdit.addTextChangedListener(validationWatcher);
    countEdit.addTextChangedListener(validationWatcher);
    timeoutEdit.addTextChangedListener(validationWatcher);
    intervalEdit.addTextChangedListener(validationWatcher);
  }

  /**
   * Stores the state first, so the next toggle click reads it, then swaps the background and
   * label; it does not call the callback itself.
   */
  public final void updateIndicator(boolean checked) {
    this.checked = checked;
    if (checked) {
      indicatorView.setBackgroundResource(R.drawable.ic_backup);
      indicatorView.setText(2131623976);
    } else {
      indicatorView.setBackgroundResource(R.drawable.ic_battery_30);
      indicatorView.setText(2131623973);
    }
  }

  // Enables the positive button only while every field has a value.
  public SimpleTextWatcher validationWatcher =
      new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
          boolean valid =
              !delayEdit.getText().toString().trim().isEmpty()
                  && !loopEdit.getText().toString().trim().isEmpty()
                  && !countEdit.getText().toString().trim().isEmpty()
                  && !timeoutEdit.getText().toString().trim().isEmpty()
                  && !intervalEdit.getText().toString().trim().isEmpty();
          // Example: clearing the delay field fades the button to 0.4 alpha and disables it until
          // the field has text again.
          View positiveView = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
          if (valid) {
            positiveView.setAlpha(1.0f);
            positiveView.setEnabled(true);
          } else {
            positiveView.setAlpha(0.4f);
            positiveView.setEnabled(false);
          }
        }
      };

  /**
   * onSubmit runs on confirm, onAction when the action view is clicked, and onToggle after the
   * indicator has already changed.
   */
  public interface Callback {
    void onSubmit(
        long interval, long duration, int slide, long delay, int loop, String profile);

    void onAction(ClickEditDialog editDialog);

    void onToggle(ClickEditDialog editDialog, boolean enable);
  }
}
