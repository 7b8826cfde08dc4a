/*
 * The screenshot editor. It opens on the bitmap the screenshot flow left in MediaSessionCompat.lastCapture
 * (start(context, rotation)) or on an image file (start(context, path, reveal)), shrinks it from
 * full screen into the editor, and offers crop presets and a movable crop frame, the pen with its
 * settings, the mosaic with its size, undo and redo, save, share and the saved file's details.
 * Leaving with unsaved edits asks first, unless the user chose never to be asked.
 */
package com.beyondsw.touchmaster.screenshot;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.beyondsw.lib.cap.MaskView;
import com.beyondsw.lib.cap.image.crop.CropImageView;
import com.beyondsw.touchmaster.R;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import app.anim.ExpInterpolator;
import app.capture.popup.CaptureUtils;
import app.capture.popup.CropItemClickListener;
import app.capture.popup.ExitConfirmSwitchListener;
import app.capture.popup.ExitDialogListener;
import app.capture.popup.ExitDismissListener;
import app.capture.popup.FilePaths;
import app.capture.popup.MosaicPreviewRunnable;
import app.capture.popup.MosaicSizeHandler;
import app.capture.popup.PopupDismissListener;
import app.capture.popup.RevealAnimatorListener;
import app.capture.popup.SizeChangeCallback;
import app.capture.popup.StateCallbackHandler;
import app.capture.popup.ToolStateUpdater;
import app.capture.popup.event.CapPageShowEvent;
import app.dialog.AlertDialogConfig;
import app.doodle.pen.FileInfoDialogs;
import app.doodle.pen.LoadingPopup;
import app.doodle.pen.MosaicMenu;
import app.doodle.pen.PenSettingsPopup;
import app.doodle.pen.SharePopup;
import app.image.crop.LayoutIds;
import app.image.crop.StringRes;
import app.image.crop.ViewIds;
import app.navbar.TouchDotController;
import app.prefs.Settings2;
import app.resource.ids.PrefsBroadcaster;
import app.screen.BitmapFileSaver;
import app.screen.ScreenUtils;
import app.share.ShareUtils;
import app.touch.CropTask;
import app.touch.OnCropFinishedListener;
import app.ui.model.ImageResult;

/**
 * Clicks on the toolbar buttons come back through onClick. When an image file is opened,
 * onImageLoaded reports the load result, which sets the file size or closes the editor.
 */
public class CapEditActivity extends Activity implements View.OnClickListener, CropImageView.ImageLoadListener {

    /** A crop preset of the crop menu: 1 full screen, 2 without the status bar, 3 without the navigation bar, 4 without both. */
    public static class CropPreset {
        public final int mode;
        public final String label;

        public CropPreset(int mode, String label) {
            this.mode = mode;
            this.label = label;
        }

        @Override
        public String toString() {
            // ArrayAdapter shows toString, so each row of the crop list shows the label.
            return label;
        }
    }

    public CropImageView doodleView;
    public MaskView maskView;
    public View contentView;
    public View editorRoot;
    public View toolPanel;
    public View bottomPanel;
    public View bottomBar;
    public View defaultToolButton;
    public View selectedToolButton;
    public View penButton;
    public View mosaicButton;
    public View undoButton;
    public View redoButton;
    public View infoButton;
    public PopupWindow cropPopup;
    public LoadingPopup loadingPopup;
    /**
     * Starts at preset 1 (full screen), matching cropRect, which onCreate sets to the whole
     * display.
     */
    public int cropMode = 1;
    public Rect cropRect;
    public int screenWidth;
    public int screenHeight;
    /**
     * Cleared only after a successful save; onBackPressed reads it to decide whether to ask before
     * leaving.
     */
    public boolean hasEdits;
    /**
     * Reset to false each time the exit question is shown.
     */
    public boolean exitConfirmed;
    /** The image file: the one opened, or the last one saved; null for an unsaved capture. */
    public String imagePath;
    /** The size in pixels of the image at imagePath. */
    public int imageWidth;
    public int imageHeight;

    /** Opens the editor on the bitmap the screenshot flow captured at this display rotation. */
    public static void start(Context context, int rotation) {
        Intent intent = new Intent(context, CapEditActivity.class);
        intent.putExtra("rotation", rotation);
        // A capture always opens with the shrink-in animation.
        intent.putExtra("reveal", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Opens the editor on an image file; reveal runs the shrink-in animation. */
    public static void start(Context context, String path, boolean reveal) {
        Intent intent = new Intent(context, CapEditActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("reveal", reveal);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Writes the edited image, cut to the crop frame, as a new file in dir, in the format and
     * quality of the screenshot settings; then mode 1 tells the user where it went and mode 2
     * shares it with the target.
     */
    public static void launch(final CapEditActivity activity, File dir, final int mode, final ResolveInfo target) {
        // Only a format equal to "PNG", ignoring case, is written as PNG; any other value is
        // written as JPEG, at the quality from the screenshot settings.
        final String format = Settings2.getCapSaveFormat();
        // The name is built from a timestamp plus the extension for the chosen format.
        final File file = new File(dir, CaptureUtils.buildTimestampedName(new FilePaths().getImageExtension(format)));
        // Blocks touches and shows the loading popup while the crop runs; the callback undoes both
        // first, whether the save works or not.
        activity.maskView.setBlockEnabled(true);
        activity.loadingPopup.show();
        activity.doodleView.startCropTask(0, 0, CropImageView.ResizeMode.NONE, null, null, 0,
                new OnCropFinishedListener() {
                    @Override
                    public void onCropFinished(CropTask.CropResult result) {
                        activity.loadingPopup.dismiss();
                        activity.maskView.setBlockEnabled(false);
                        boolean png = "PNG".equalsIgnoreCase(format);
                        // A crop error or a failed write only shows a toast and returns, so
                        // imagePath, the size fields and hasEdits keep their old values.
                        if (result.error != null || !BitmapFileSaver.saveBitmap(result.bitmap, file.getAbsolutePath(),
                                png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, Settings2.getCapSaveQuality())) {
                            MediaSessionCompat.toast(activity, activity.getString(R.string.cap_edit_save_failed), 0);
                            return;
                        }
                        // After a successful write the editor treats the new file as its image:
                        // info becomes available and the size is the cropped bitmap's.
                        activity.imagePath = file.getAbsolutePath();
                        activity.imageWidth = result.bitmap.getWidth();
                        activity.imageHeight = result.bitmap.getHeight();
                        activity.hasEdits = false;
                        activity.infoButton.setEnabled(true);
                        MediaSessionCompat.scanFile(activity, activity.imagePath);
                        EventBus.getDefault().post(new ImageResult(result.bitmap, activity.imagePath));
                        // Any mode other than 2 shows the saved path; the save button passes 1.
                        if (mode == 2) {
                            ShareUtils.shareFile(activity, target, file, "image/*");
                        } else {
                            MediaSessionCompat.toast(activity, activity.getString(R.string.cap_edit_saved, activity.imagePath), 1);
                        }
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.act_cap_edit);
        Intent intent = getIntent();
        // -1 when opened on a file; then the orientation is not fixed.
        int rotation = intent.getIntExtra("rotation", -1);
        if (rotation >= 0) {
            // The editor keeps the orientation the screenshot was taken in.
            int[] orientations = {ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
                    ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT, ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE};
            // rotation & 3 keeps the index within 0 to 3, e.g. 1 selects landscape and 3 reverse
            // landscape.
            ScreenUtils.setScreenOrientation(this, orientations[rotation & 3]);
        }
        contentView = findViewById(android.R.id.content);
        editorRoot = findViewById(ViewIds.root);
        doodleView = (CropImageView) findViewById(ViewIds.cropImageView);
        maskView = (MaskView) findViewById(ViewIds.blocking);
        toolPanel = findViewById(ViewIds.top_bar);
        bottomPanel = findViewById(ViewIds.bottom);
        bottomBar = findViewById(ViewIds.bottom_bar);
        defaultToolButton = findViewById(ViewIds.menu_crop);
        penButton = findViewById(ViewIds.menu_doodle);
        mosaicButton = findViewById(ViewIds.menu_mosaic);
        undoButton = findViewById(ViewIds.top_undo);
        redoButton = findViewById(ViewIds.top_redo);
        infoButton = findViewById(ViewIds.info);
        // All eight buttons share this activity as their click listener and are told apart by id
        // in onClick.
        int[] ids = {ViewIds.menu_crop, ViewIds.menu_doodle, ViewIds.menu_mosaic, ViewIds.top_undo, ViewIds.top_redo,
                ViewIds.info, ViewIds.top_menu_share, ViewIds.top_menu_save};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        // The real display size includes the system bars, so the first crop frame covers the whole
        // screen.
        Point size = ScreenUtils.getRealDisplaySize(this);
        screenWidth = size.x;
        screenHeight = size.y;
        cropRect = new Rect(0, 0, screenWidth, screenHeight);
        loadingPopup = new LoadingPopup(this, editorRoot);
        doodleView.setShapeListener(new ToolStateUpdater(this));
        // Undo and redo start disabled and dimmed, as there is nothing to undo yet.
        undoButton.setEnabled(false);
        undoButton.setAlpha(0.3f);
        redoButton.setEnabled(false);
        redoButton.setAlpha(0.3f);

        imagePath = intent.getStringExtra("path");
        // File details are only offered when there is a file; a capture gets them after its first
        // save.
        infoButton.setEnabled(imagePath != null);
        if (imagePath != null) {
            doodleView.loadListener = this;
            // The listener is set before the load starts so that onImageLoaded receives the
            // result.
            doodleView.setImageUriAsync(Uri.fromFile(new File(imagePath)));
            // Posted so the check runs after the first layout: if the bitmap has not arrived by
            // then, the loading popup shows until onImageLoaded dismisses it.
            editorRoot.post(new Runnable() {
                @Override
                public void run() {
                    if (doodleView.bitmap == null) {
                        loadingPopup.show();
                    }
                }
            });
        } else if (MediaSessionCompat.lastCapture != null) {
            // Opened by the screenshot flow: it stops its fallback save and gets the dot back.
            EventBus.getDefault().post(new CapPageShowEvent());
            TouchDotController.getInstance().hideDot();
            doodleView.setImageBitmap(MediaSessionCompat.lastCapture);
        } else {
            finish();
            return;
        }
        final boolean reveal = intent.getBooleanExtra("reveal", false);
        // Posted so the view has been measured; reveal reads its height and padding.
        editorRoot.post(new Runnable() {
            @Override
            public void run() {
                reveal(reveal);
            }
        });
    }

    /**
     * Shrinks the image from filling the screen into the space between the bars, then
     * RevealAnimatorListener shows the panels; without reveal it ends at once.
     */
    public void reveal(boolean animate) {
        int height = doodleView.getHeight();
        int inner = height - doodleView.getPaddingTop() - doodleView.getPaddingBottom();
        // Example: height 2000 with 400 of padding gives inner 1600 and a start scale of 1.25, the
        // image filling the screen, shrinking to 1. No animation or no inner space starts at 1.
        float from = animate && inner > 0 ? (float) height / inner : 1f;
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(doodleView,
                PropertyValuesHolder.ofFloat(View.SCALE_X, from, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, from, 1f));
        animator.setInterpolator(ExpInterpolator.INSTANCE);
        // A zero duration still ends through the listener, so the panels appear in both cases.
        animator.setDuration(animate ? 300 : 0);
        animator.addListener(new RevealAnimatorListener(this));
        animator.start();
    }

    @Override
    public void onImageLoaded(Exception error) {
        loadingPopup.dismiss();
        if (error == null) {
            // The decoded bitmap may be smaller than the file, so its size is scaled back up by
            // sampleSize: a 540-pixel-wide bitmap with sampleSize 2 gives 1080.
            imageWidth = doodleView.bitmap.getWidth() * doodleView.sampleSize;
            imageHeight = doodleView.bitmap.getHeight() * doodleView.sampleSize;
        } else {
            MediaSessionCompat.toast(this, getString(R.string.cap_edit_load_failed), 0);
            // A file that cannot be loaded closes the editor after the toast.
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each tool button first becomes the selected tool and then opens its own settings popup.
        if (id == ViewIds.menu_crop) {
            selectTool(v, CropImageView.STYLE_CROP);
            showCropPresets();
        } else if (id == ViewIds.menu_doodle) {
            onPenStyle1Selected();
            showPenSettings();
        } else if (id == ViewIds.menu_mosaic) {
            onPenStyle2Selected();
            showMosaicMenu();
        } else if (id == ViewIds.top_undo) {
            doodleView.undo();
        } else if (id == ViewIds.top_redo) {
            doodleView.redo();
        } else if (id == ViewIds.top_menu_save) {
            // Saves into the capture folder with mode 1, so the user is told where the file went.
            launch(this, CaptureUtils.getCaptureDirFile(getApplicationContext()), 1, null);
        } else if (id == ViewIds.top_menu_share) {
            showShare();
        } else if (id == ViewIds.info) {
            FileInfoDialogs.showFileInfo(this, imagePath, imageWidth, imageHeight);
        }
    }

    /** The share list; a pick saves the edited image and shares it (launch, mode 2). */
    public void showShare() {
        // The share popup dims and blocks the editor behind it while it is open.
        SharePopup share = new SharePopup(this, bottomPanel);
        share.listener = new StateCallbackHandler(this, share);
        maskView.setDimEnabled(true);
        maskView.setBlockEnabled(true);
        share.popup.showAtLocation(bottomPanel, Gravity.CENTER, 0, 0);
    }

    /** Marks the button as the chosen tool and gives the canvas that tool's style. */
    public void selectTool(View button, int style) {
        // Only one tool button is marked as selected at a time.
        if (selectedToolButton != null) {
            selectedToolButton.setSelected(false);
        }
        button.setSelected(true);
        selectedToolButton = button;
        doodleView.setPenStyle(style);
    }

    public void onPenStyle1Selected() {
        selectTool(penButton, CropImageView.STYLE_PEN);
    }

    public void onPenStyle2Selected() {
        selectTool(mosaicButton, CropImageView.STYLE_MOSAIC);
    }

    public void showCropPresets() {
        // The presets are listed in mode order 1 to 4.
        List<CropPreset> presets = Arrays.asList(new CropPreset(1, getString(StringRes.cap_menu_full)),
                new CropPreset(2, getString(StringRes.cap_menu_exclude_st)),
                new CropPreset(3, getString(StringRes.cap_menu_exclude_nav)),
                new CropPreset(4, getString(StringRes.cap_menu_exclude_both)));
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, presets));
        list.setOnItemClickListener(new CropItemClickListener(this, presets));
        // The last argument makes the popup focusable, so it takes key events such as back while
        // open.
        cropPopup = new PopupWindow(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        cropPopup.setBackgroundDrawable(new ColorDrawable(0xE8323232));
        cropPopup.setOutsideTouchable(true);
        cropPopup.setOnDismissListener(new PopupDismissListener(this));
        maskView.setBlockEnabled(true);
        // Shown just above the bottom bar, offset from the bottom edge by the bar's height.
        cropPopup.showAtLocation(bottomPanel, Gravity.BOTTOM, 0, bottomBar.getHeight());
    }

    public void showPenSettings() {
        // The popup opens on the canvas's current pen color, size and alpha.
        PenSettingsPopup pen = new PenSettingsPopup(this, doodleView.penColor, doodleView.penSize,
                CropImageView.STYLE_PEN, doodleView.penAlpha);
        pen.listener = new SizeChangeCallback(this, 200);
        maskView.setBlockEnabled(true);
        pen.getPopup().showAtLocation(bottomPanel, Gravity.BOTTOM, 0, bottomBar.getHeight());
    }

    public void showMosaicMenu() {
        MosaicMenu menu = new MosaicMenu(this, bottomPanel, doodleView.getMosaicSize());
        menu.listener = new MosaicSizeHandler(this, 200);
        // The preview is set to the current mosaic size before the menu opens.
        doodleView.setMosaicPreViewAmount(doodleView.getMosaicSize());
        maskView.setBlockEnabled(true);
        menu.popup.showAtLocation(bottomPanel, Gravity.BOTTOM, 0, bottomBar.getHeight());
        // Posted so the preview step runs after the menu has been laid out.
        bottomPanel.post(new MosaicPreviewRunnable(this));
    }

    @Override
    public void onBackPressed() {
        // Asks only when there are unsaved edits and the never-ask preference is unset; a missing
        // preference counts as false, so the user is asked.
        if (hasEdits && !PrefsBroadcaster.prefs.getBoolean("never_show_exit_confirm", false)) {
            showExitConfirm();
        } else {
            super.onBackPressed();
        }
    }

    /** Asks before leaving unsaved edits; the box stops the question for good. */
    public void showExitConfirm() {
        exitConfirmed = false;
        View view = LayoutInflater.from(this).inflate(LayoutIds.cb_confirm_dlg, null);
        ((TextView) view.findViewById(ViewIds.msg)).setText(StringRes.edit_exit_confirm);
        CheckBox never = (CheckBox) view.findViewById(android.R.id.checkbox);
        never.setText(StringRes.never_remind);
        never.setOnCheckedChangeListener(new ExitConfirmSwitchListener(this));
        AlertDialogConfig.Builder builder = AlertDialogConfig.builder();
        builder.contentView = view;
        builder.positiveText = getString(R.string.cap_edit_exit);
        builder.negativeText = getString(android.R.string.cancel);
        builder.listener = new ExitDialogListener(this);
        AlertDialogConfig config = builder.build();
        // The dismiss listener is set on the built config rather than on the builder.
        config.dismissListener = new ExitDismissListener(this, 200);
        // Touches on the editor are blocked while the dialog is up.
        maskView.setBlockEnabled(true);
        MediaSessionCompat.showDialog(this, config);
    }
}
