/*
 * Page with a brightness slider and an auto-brightness checkbox, both filled from the system
 * settings when the page is built. While pushed, it watches both settings through two
 * SettingObserver instances and stops the floating menu's pager from scrolling. On removal it
 * undoes both and restores the earlier scroll state. QuickPanel calls onPageHide when it pushes
 * the page and onPageShow when it removes it, and those are where this setup and teardown run.
 */
package app.quickpanel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;

import com.beyondsw.lib.common.viewpager.MyViewPager;
import com.ss.squarehome2.R;

import app.navbar.ActionHandler;
import app.navbar.TouchDotController;
import app.screen.SettingObserver;

public class BrightnessPage extends Page {

    public View view;
    public SeekBar brightnessBar;
    public CheckBox autoBrightnessCheck;
    public boolean savedPagerState;

    @Override
    public View getView() {
        return view;
    }

    public BrightnessPage(Context context) {
        super(context);
        view = LayoutInflater.from(this.context).inflate(R.layout.l_ip_item_icon_pack, null);

        view.findViewById(R.id.checkShowPassword).setOnClickListener(new SettingsClickListener(this));

        handler = new Handler(Looper.getMainLooper());
        brightnessBar = (SeekBar) view.findViewById(android.R.id.progress);
        autoBrightnessCheck = (CheckBox) view.findViewById(android.R.id.checkbox);

        updateBrightnessBar();
        updateAutoBrightness();

        // Attached after the initial setProgress and setChecked, so filling the controls does not
        // pass through these listeners.
        brightnessBar.setOnSeekBarChangeListener(new BrightnessSeekListener(this));
        autoBrightnessCheck.setOnCheckedChangeListener(new AutoBrightnessListener(this));
    }

    public final void updateAutoBrightness() {
        Context context = this.context;
        // Defaults to 1 when the setting is missing, which equals
        // SCREEN_BRIGHTNESS_MODE_AUTOMATIC, so the page then shows auto mode with the slider
        // disabled.
        int autoBrightnessMode = 1;
        try {
            autoBrightnessMode = Settings.System.getInt(context.getContentResolver(), Settings
                    .System.SCREEN_BRIGHTNESS_MODE);
        } catch (Settings.SettingNotFoundException ignore) {
        }

        boolean isAutoBrightness = autoBrightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        brightnessBar.setEnabled(!isAutoBrightness);
        autoBrightnessCheck.setChecked(isAutoBrightness);
    }

    public final void updateBrightnessBar() {
        SeekBar seekBar = brightnessBar;
        Context context = this.context;
        // Falls back to 100 when the setting is missing. The raw setting value is used as
        // progress, with no scaling.
        int brightness = 100;
        try {
            brightness = Settings.System.getInt(context.getContentResolver(), Settings.System
                    .SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException ignore) {
        }
        seekBar.setProgress(brightness);
    }

    public Handler handler;
    public SettingObserver brightnessModeObserver;
    public SettingObserver brightnessObserver;

    @Override
    public void onPageHide() {
        // Each observer is created once and reused, then registered again on every push, with the
        // main-looper handler passed in.
        if (brightnessObserver == null) {
            brightnessObserver = new BrightnessLevelObserver(this, context, Settings.System.SCREEN_BRIGHTNESS, handler);
        }
        brightnessObserver.register();

        if (brightnessModeObserver == null) {
            brightnessModeObserver = new BrightnessModeObserver(this, context, Settings.System.SCREEN_BRIGHTNESS_MODE, handler);
        }
        brightnessModeObserver.register();

        ActionHandler menuView = TouchDotController.getInstance().getMenuView();
        if (menuView != null) {
            FloatMenu vpMenu = (FloatMenu) menuView;
            MyViewPager pager = vpMenu.pager;
            // Remembers whether the pager could scroll (false when there is no pager) so
            // onPageShow can restore it. The menu view must be a FloatMenu, or the cast throws.
            savedPagerState = pager != null && pager.isScrollEnabled();
            vpMenu.setPagerScrollable(false);
        }
    }

    @Override
    public void onPageShow() {
        // The null checks cover a removal that happens before any push.
        if (brightnessObserver != null) {
            brightnessObserver.contentResolver.unregisterContentObserver(brightnessObserver);
        }

        if (brightnessModeObserver != null) {
            brightnessModeObserver.contentResolver.unregisterContentObserver(brightnessModeObserver);
        }

        ActionHandler menuView = TouchDotController.getInstance().getMenuView();
        if (menuView != null) {
            ((FloatMenu) menuView).setPagerScrollable(savedPagerState);
        }
    }
}
