/*
 * The main settings screen that TouchActivity shows: the app switch that shows and hides the dot,
 * the overlay-permission and keep-alive guide cards, an entry to each settings screen, the
 * notification toolbar, the menu's music page, the assistant action, the fake locker, the
 * language, start on boot, sharing the app and the FAQ. Each control writes its setting through Settings2 (mostly
 * by the listeners in app/settings/listeners), so the running dot and menu follow.
 */
package com.beyondsw.touchmaster.ui;

import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.beyondsw.touchmaster.R;
import com.beyondsw.touchmaster.autoclick.ui.AutoClickActivity;
import com.beyondsw.touchmaster.gallery.GalleryActivity;
import com.beyondsw.touchmaster.lockscreen.LockReceiver;
import com.beyondsw.touchmaster.service.TouchService;

import java.util.List;

import app.guide.GuidePrefs;
import app.navbar.TouchDotController;
import app.prefs.AppHelper;
import app.prefs.GestureAction;
import app.prefs.Prefs;
import app.prefs.Settings2;
import app.screen.IntentUtils;
import app.settings.listeners.AliveGuideActionListener;
import app.settings.listeners.AliveGuideClickListener;
import app.settings.listeners.AliveGuideLaterListener;
import app.settings.listeners.AssistantActionListener;
import app.settings.listeners.AssistantHideListener;
import app.settings.listeners.BaseFragment;
import app.settings.listeners.FakeLockerToggleListener;
import app.settings.listeners.LanguageSelectListener;
import app.settings.listeners.NotificationSettingsClickListener;
import app.settings.listeners.PlayStoreShareListener;
import app.settings.listeners.ScrollToCurrentRunnable;
import app.settings.listeners.SettingsNeverShowListener;
import app.settings.listeners.ShowNcCheckListener;
import app.share.ShareRequest;
import app.share.ShareUtils;
import floatwindow.WindowTypes;

public class SettingsFragment extends BaseFragment {
    public View aliveGuideView;
    public TextView assistantActionText;
    public View assistantView;
    public String[] languageValues;
    public String currentLanguage;
    public Switch appSwitch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_settings, container, false);
        setHasOptionsMenu(true);
        final Context context = root.getContext();
        ViewGroup cards = root.findViewById(R.id.settings_cards);

        appSwitch = root.findViewById(R.id.app_switch);
        appSwitch.setChecked(Settings2.isAppSwitch());
        appSwitch.setOnCheckedChangeListener((button, on) -> setAppSwitch(on));

        if (!WindowTypes.canDraw(context)) {
            root.findViewById(R.id.permission_card).setVisibility(View.VISIBLE);
            root.findViewById(R.id.permission_grant).setOnClickListener(
                    v -> IntentUtils.startActivitySafely(getSafeContext(), FloatGuideActivity.class));
        }

        aliveGuideView = root.findViewById(R.id.alive_guide);
        if (GuidePrefs.isGuideNever() || Prefs.getBoolean("alive_guide_later", false)) {
            aliveGuideView.setVisibility(View.GONE);
        } else {
            // Without device admin the guide activates it first; then the FAQ (no video link is known).
            DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
            boolean useDeviceAdmin = dpm != null && !dpm.isAdminActive(new ComponentName(context, LockReceiver.class));
            String url = null;
            root.findViewById(R.id.alive_guide_title).setOnClickListener(new AliveGuideActionListener(this, useDeviceAdmin, url));
            root.findViewById(R.id.alive_guide_ok).setOnClickListener(new AliveGuideClickListener(this, useDeviceAdmin, url));
            root.findViewById(R.id.alive_guide_later).setOnClickListener(new AliveGuideLaterListener(this));
        }

        entry(cards, R.string.style, DotStyleSettingActivity.class);
        entry(cards, R.string.float_menu, StyleSettingsActivity.class);
        entry(cards, R.string.layout, LayoutSettingsActivity.class);
        entry(cards, R.string.gesture, GestureSettingsActivity.class);
        entry(cards, R.string.float_icon, FloatIconSettingsActivity.class);
        entry(cards, R.string.screenshot_settings, ScreenshotSettingsActivity.class);
        entry(cards, R.string.screenrecord_settings, SrSettingsActivity.class);
        entry(cards, R.string.gallery_title, GalleryActivity.class);
        entry(cards, R.string.autoclick, AutoClickActivity.class);

        SettingRows.row(cards, R.string.nc_title, new NotificationSettingsClickListener(this));
        final ShowNcCheckListener showNcListener = new ShowNcCheckListener(this);
        SettingRows.toggle(cards, R.string.show_nc, Settings2.isShowNc(), (button, on) -> {
            showNcListener.onCheckedChanged(button, on);
            if (on && !Prefs.getBoolean("sr_never_show_3", false)) {
                showNcTip(button.getContext());
            }
        });

        // The music page in the menu; once added, the menu turns to it.
        SettingRows.toggle(cards, R.string.ctrlcenter_music, Settings2.isMusicEnabled(), (button, on) -> {
            Settings2.setMusicEnabled(on);
            TouchDotController.getInstance().setMenuListening(on);
            if (on) {
                button.post(new ScrollToCurrentRunnable(this));
            }
        });

        bindAssistant(cards, context);

        View lockerRow = SettingRows.row(cards, R.string.fake_locker, null);
        Switch lockerToggle = new Switch(context);
        lockerToggle.setChecked(AppHelper.isFakeLocker());
        lockerToggle.setClickable(false);
        ((ViewGroup) lockerRow).addView(lockerToggle);
        lockerRow.setOnClickListener(new FakeLockerToggleListener(this, lockerToggle));

        bindLanguage(cards, context);
        SettingRows.toggle(cards, R.string.auto_run, "auto_run_enabled", true);
        SettingRows.row(cards, R.string.share_app, v -> {
            ShareRequest.ShareRequestBuilder share = ShareRequest.newBuilder();
            share.title = getString(R.string.share_app);
            share.mimeType = "text/plain";
            share.listener = new PlayStoreShareListener(this);
            ShareUtils.showShareDialog(getActiveActivity(), share.build());
        });
        entry(cards, R.string.faq, FaqActivity.class);
        return root;
    }

    /** A hidden assistant entry comes back through the options menu. */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (Settings2.isAssistantHide()) {
            menu.add(Menu.NONE, R.id.menu_assistant_show, Menu.NONE, R.string.assistant_show);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.menu_assistant_show) {
            return false;
        }
        Settings2.setBoolean("assistant_hide", false);
        assistantView.setVisibility(View.VISIBLE);
        getActiveActivity().invalidateOptionsMenu();
        return true;
    }

    private void entry(ViewGroup cards, int titleRes, final Class<?> screen) {
        SettingRows.row(cards, titleRes, v -> IntentUtils.startActivitySafely(getSafeContext(), screen));
    }

    /** On: the service and the dot come up; off: the dot goes and the service stops. */
    public void setAppSwitch(boolean on) {
        Settings2.setBoolean("app_switch", on);
        Context context = getAppContext();
        if (on) {
            TouchService.start(context);
            TouchDotController.getInstance().hideDot();
        } else {
            TouchDotController.getInstance().hideDotThen(null);
            context.stopService(new Intent(context, TouchService.class));
        }
    }

    private void showNcTip(Context context) {
        CheckBox never = SettingRows.neverShowBox(context);
        SettingRows.showTip(context, R.string.show_nc_tip, never, new SettingsNeverShowListener(this, never));
    }

    private void bindAssistant(ViewGroup cards, final Context context) {
        final List<GestureAction> actions = GestureAction.getQuickActions();
        final CharSequence[] labels = new CharSequence[actions.size()];
        int current = 0;
        String stored = Settings2.getAssistantAction();
        for (int i = 0; i < labels.length; i++) {
            labels[i] = context.getString(actions.get(i).titleRes);
            if (actions.get(i).name().equals(stored)) {
                current = i;
            }
        }
        final int checked = current;
        assistantView = SettingRows.row(cards, context.getString(R.string.assistant), labels[checked], v ->
                new AlertDialog.Builder(v.getContext())
                        .setTitle(R.string.assistant_tip)
                        .setSingleChoiceItems(labels, checked, new AssistantActionListener(this, actions, labels))
                        .show());
        assistantActionText = SettingRows.summary(assistantView);
        assistantView.setOnLongClickListener(v -> {
            new AlertDialog.Builder(v.getContext())
                    .setMessage(R.string.assistant_dlg_tip)
                    .setPositiveButton(R.string.assistant_hide, new AssistantHideListener(this))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
            return true;
        });
        if (Settings2.isAssistantHide()) {
            assistantView.setVisibility(View.GONE);
        }
    }

    private void bindLanguage(ViewGroup cards, Context context) {
        String[] entries = context.getResources().getStringArray(R.array.lang_entries);
        currentLanguage = Settings2.getLang();
        // The table's second column is the entry whose code is passed, so pass one that is listed.
        String listed = null;
        for (int i = 1; i < entries.length; i++) {
            String[] parts = entries[i].split("@");
            String code = "ar".equals(parts[0]) ? parts[0] : parts[1];
            if (listed == null || code.equals(currentLanguage)) {
                listed = code;
            }
        }
        String[][] table = AppHelper.buildLocaleTable(entries, listed);
        languageValues = table[1];
        final String[] labels = table[0];
        int checked = SettingRows.indexOf(languageValues, currentLanguage);
        SettingRows.row(cards, context.getString(R.string.lang), checked >= 0 ? labels[checked] : null, v ->
                new AlertDialog.Builder(v.getContext())
                        .setTitle(R.string.lang)
                        .setSingleChoiceItems(labels, SettingRows.indexOf(languageValues, currentLanguage),
                                new LanguageSelectListener(this))
                        .show());
    }
}
