/*
 * The menu style screen: the menu backgrounds (the user's own image among them once one is picked
 * through the media picker and saved as files/cus_menu_bg), a preview, the transparency and a
 * reset. A pick is written through
 * AppHelper/Settings2 (menu_style_res, menu_bg_alpha), which the open menu follows.
 */
package com.beyondsw.touchmaster.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beyondsw.touchmaster.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import com.beyondsw.lib.common.mediapicker.LocalMediaPickerActivity;

import app.analytics.GuideHelper;
import app.mediapicker.model.PickerOptions;
import app.prefs.AppHelper;
import app.prefs.Settings2;
import app.settings.listeners.HorizontalSpaceDecoration;
import app.settings.listeners.StyleAlphaListener;
import app.settings.listeners.StyleResetListener;

public class StyleSettingsActivity extends Activity {
    public static final int REQUEST_IMAGE = 1;

    public View menuPreview;
    public SeekBar alphaSeekBar;
    public RecyclerView styleList;
    public int styleRes;

    /** The backgrounds offered: the default, two colours, and the user's image when there is one. */
    public static void reloadStyles(final StyleSettingsActivity activity) {
        final List<Integer> styles = new ArrayList<>();
        styles.add(com.ss.view.R.drawable.l_kit_preference_divider);
        styles.add(R.drawable.menu_style_blue);
        styles.add(R.drawable.menu_style_green);
        if (new File(activity.getFilesDir(), "cus_menu_bg").exists()) {
            styles.add(R.drawable.art_bg_effect_3);
        }
        activity.styleRes = AppHelper.getMenuStyleResId();
        activity.alphaSeekBar.setProgress(255 - Settings2.getMenuBgAlpha());
        activity.styleList.setAdapter(new StyleAdapter(styles, Math.max(0, styles.indexOf(activity.styleRes)), position -> {
            activity.styleRes = styles.get(position);
            AppHelper.setMenuStyleRes(activity.styleRes);
            activity.updatePreview();
        }));
    }

    public void updatePreview() {
        if (styleRes == R.drawable.art_bg_effect_3) {
            Uri uri = Uri.fromFile(new File(getFilesDir(), "cus_menu_bg"));
            GuideHelper.loadGuideImage(this, menuPreview, uri, new StyleAlphaListener(this));
        } else {
            menuPreview.setBackgroundResource(styleRes);
            menuPreview.getBackground().mutate().setAlpha(255 - alphaSeekBar.getProgress());
        }
    }

    /** Opens the media picker for one image; the pick comes back to onActivityResult. */
    public static void pickImage(Activity activity) {
        PickerOptions options = new PickerOptions();
        options.mediaType = 1;
        options.maxCount = 1;
        LocalMediaPickerActivity.start(activity, options, REQUEST_IMAGE);
    }

    /** Copies the picked image into the app's files, where the dot and the menu read it. */
    public static boolean copyImage(Context context, Uri uri, File target) {
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** The picked image becomes the user's own style (files/cus_menu_bg). */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null
                && copyImage(this, data.getData(), new File(getFilesDir(), "cus_menu_bg"))) {
            AppHelper.setMenuStyleRes(R.drawable.art_bg_effect_3);
            reloadStyles(this);
            updatePreview();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.float_menu);
        setContentView(R.layout.activity_menu_style);
        menuPreview = findViewById(R.id.menu_preview);
        styleList = findViewById(R.id.menu_style_list);
        styleList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        styleList.addItemDecoration(new HorizontalSpaceDecoration(this, 8));
        alphaSeekBar = findViewById(R.id.menu_alpha);
        alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (menuPreview.getBackground() != null) {
                    menuPreview.getBackground().setAlpha(255 - progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Settings2.setInt("menu_bg_alpha", 255 - seekBar.getProgress());
            }
        });
        findViewById(R.id.style_custom).setOnClickListener(v -> pickImage(this));
        findViewById(R.id.style_reset).setOnClickListener(v -> new AlertDialog.Builder(this)
                .setMessage(R.string.reset_menu_settings_confirm)
                .setPositiveButton(R.string.reset, new StyleResetListener(this))
                .setNegativeButton(android.R.string.cancel, null)
                .show());
        reloadStyles(this);
        updatePreview();
    }
}
