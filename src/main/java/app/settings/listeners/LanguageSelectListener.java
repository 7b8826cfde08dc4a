/*
 * Applies a language picked in a dialog. Picking the current language only dismisses the dialog.
 * Otherwise the fragment's current language and the lang setting are updated, the app context gets
 * the new language, and the live activity is recreated to show it.
 */
package app.settings.listeners;

import android.app.Activity;
import android.content.DialogInterface;

import app.prefs.AppHelper;
import app.prefs.Settings2;

import com.beyondsw.touchmaster.ui.SettingsFragment;

public class LanguageSelectListener implements DialogInterface.OnClickListener {
    private final SettingsFragment fragment;

    public LanguageSelectListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String lang = fragment.languageValues[which];
        // A null currentLanguage never matches, so the change goes ahead.
        if (lang.equals(fragment.currentLanguage)) {
            dialog.dismiss();
            return;
        }
        fragment.currentLanguage = lang;
        Settings2.setString("lang", fragment.languageValues[which]);
        AppHelper.setLanguage(fragment.getAppContext(), fragment.currentLanguage);
        dialog.dismiss();
        Activity activity = fragment.getActiveActivity();
        if (activity != null) {
            activity.recreate();
        }
    }
}
