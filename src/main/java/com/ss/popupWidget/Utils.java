/*
 * Helpers that let the launcher detect, launch and link to the separate popup-widget companion
 * app. checkInstallation gates configurePopupWidget, so the edit screen opens only when the app is
 * present, correctly signed and new enough. The shortcut helpers target that app's shortcut
 * activity. The isPopupWidget overloads recognise its items by data-URI prefix or by shortcut
 * owner package. openMarketToDownload sends the user to a store listing when the app is missing.
 * Everything is static and no mutable state is shared.
 */
package com.ss.popupWidget;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ss.launcher.utils.Launcher;
import com.ss.launcher.utils.ShortcutInfoCompat;

public class Utils {
	public static final String PACKAGE_NAME = "com.ss.popupWidget";
	private static final String PREFIX = "popupWidget://pid/";
	public static final int RESULT_SUCCESS = 0;
	public static final int RESULT_NOT_INSTALLED_OR_LOW_VERSION = -1;
	public static final int RESULT_PIRATED = -2;
	public static final String CREATE_SHORTCUT_ACTIVITY = PACKAGE_NAME + ".MainActivity";
	public static final String ACTION_DELETE = PACKAGE_NAME + ".DELETE";

	/**
	 * The signature is checked before the version, so a wrongly signed package returns
	 * RESULT_PIRATED even if its version is high enough. A missing package is caught and reported
	 * like an outdated one, and versionCode below 20100 also yields -1.
	 */
	public static int checkInstallation(Context context) {
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(Utils.PACKAGE_NAME, PackageManager.GET_SIGNATURES);
			if (1790584079 != pi.signatures[0].hashCode())
				return RESULT_PIRATED;

			return pi.versionCode < 20100 ? RESULT_NOT_INSTALLED_OR_LOW_VERSION : RESULT_SUCCESS;
		} catch (PackageManager.NameNotFoundException ignored) {
		}

		return RESULT_NOT_INSTALLED_OR_LOW_VERSION;
	}

	public static int configurePopupWidget(Activity context, Intent intent) {
		int ret = checkInstallation(context);
		// The caller's data URI is forwarded only on success; otherwise nothing is started and the
		// code is returned for the caller to act on.
		if (ret == RESULT_SUCCESS) {
			Intent i = new Intent("android.intent.action.EDIT");
			i.setData(intent.getData());
			context.startActivity(i);
		}
		return ret;
	}

	public static ComponentName getCreateShortcutActivity() {
		return new ComponentName(PACKAGE_NAME, CREATE_SHORTCUT_ACTIVITY);
	}

	public static Intent getIntentToCreateShortcut() {
		Intent shortcut = new Intent(Intent.ACTION_CREATE_SHORTCUT);
		shortcut.setComponent(getCreateShortcutActivity());
		return shortcut;
	}

	public static boolean isPopupWidget(Intent intent) {
		// True only when the data string starts with PREFIX; a null intent or null data gives
		// false.
		return intent != null && intent.getDataString() != null && intent.getDataString().startsWith(PREFIX);
	}

	public static boolean isPopupWidget(ShortcutInfoCompat si) {
		return si != null && si.getActivity() != null && TextUtils.equals(si.getActivity().getPackageName(), Utils.PACKAGE_NAME);
	}

	public static void openMarketToDownload(Context context) {
		String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
		Intent intent;
		// The installer package name picks which flag pair is passed to getToMarketIntent; any
		// installer name containing "amazon" takes the first branch.
		if (installer != null && installer.contains("amazon"))
			intent = Launcher.getInstance().getToMarketIntent(context, PACKAGE_NAME, false, true);
		else
			intent = Launcher.getInstance().getToMarketIntent(context, PACKAGE_NAME, true, false);
		// NEW_TASK is added because the context need not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Launch failures are only logged, so the caller gets no signal.
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
