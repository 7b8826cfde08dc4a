/*
 * Preference screen for viewing and changing an add-on device's controllers, with all data served
 * by a ContentProvider named in the launching intent. Every read and write goes through
 * ContentResolver.call on getUri(). The device id is the call argument and the controller id
 * travels in extras. Each controller becomes a preference subclass whose persisted-value hooks go
 * to the provider instead of SharedPreferences, so values are fetched fresh on every read. A
 * rejected write shows a toast and returns false.
 */
package com.ss.squarehome2;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.SwitchPreference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ss.app.MyPreferenceActivity;
import com.ss.colorpicker.ColorPreference;
import com.ss.utils.IntegerPreference;
import com.ss.utils.ListPreference;

public class AddOnControllerActivity extends MyPreferenceActivity {
	private Uri uri;

	@Override
	protected boolean onActivityResultEx(int requestCode, int resultCode, Intent data) {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the views inflate with the dark theme.
		if (P.applyDarkTheme(this))
			setTheme(R.style.AppThemeDark);
		super.onCreate(savedInstanceState);

		// Both extras are required; without either one the activity closes at once.
		if (getIntent().getStringExtra("com.ss.squarehome2.addon.EXTRA_PROVIDER") == null || getIntent().getStringExtra("com.ss.squarehome2.addon.EXTRA_DEVICE_ID") == null) {
			finish();
			return;
		}

		final ContentResolver cr = getActivity().getContentResolver();
		final String path = "getDeviceInfo";
		final String deviceId = getIntent().getStringExtra("com.ss.squarehome2.addon.EXTRA_DEVICE_ID");

		// The device info result only supplies the screen title.
		Bundle b = cr.call(getUri(), path, deviceId, null);
		setTitle(b.getString("com.ss.squarehome2.addon.EXTRA_DISPLAY_NAME"));

		// The empty XML provides a PreferenceScreen for addPreferences to fill.
		addPreferencesFromResource(R.xml.prefs_empty);
		addPreferences();
	}

	private void addPreferences() {
		final ContentResolver cr = getActivity().getContentResolver();
		final String deviceId = getIntent().getStringExtra("com.ss.squarehome2.addon.EXTRA_DEVICE_ID");
		final Bundle b = cr.call(getUri(), "getControllers", deviceId, null);
		// The ids, names and types are parallel arrays read by the same index, with the ids
		// array's length bounding the loop.
		final String[] controllerIds = b.getStringArray("com.ss.squarehome2.addon.EXTRA_CONTROLLER_IDS");
		final String[] controllerNames = b.getStringArray("com.ss.squarehome2.addon.EXTRA_CONTROLLER_NAMES");
		final int[] controllerTypes = b.getIntArray("com.ss.squarehome2.addon.EXTRA_CONTROLLER_TYPES");

		for (int i = 0; i < controllerIds.length; i++) {
			final String id = controllerIds[i];
			int type = controllerTypes[i];
			Preference p = null;
			// controller types: 0 boolean, 1 integer, 2 color, 3 list
			switch (type) {
			case 0: {
				// Boolean controller, whose value travels as the string "true" or "false".
				// parseBoolean treats any other string as false.
				SwitchPreference prefBoolean = new SwitchPreference(this) {
					@Override
					protected boolean getPersistedBoolean(boolean defaultReturnValue) {
						Bundle b = getControllerInfo(deviceId, id);
						return Boolean.parseBoolean(b.getString("com.ss.squarehome2.addon.EXTRA_CONTROLLER_CURRENT_VALUE"));
					}

					@Override
					protected boolean persistBoolean(boolean value) {
						if (!setControllerCurrentValue(deviceId, id, Boolean.toString(value))) {
							// After a rejected write, the switch is reset from the provider so the
							// UI matches the device.
							setChecked(getPersistedBoolean(false));
							Toast.makeText(getContext(), R.string.failed, Toast.LENGTH_LONG).show();
							return false;
						} else
							return true;
					}

					@Override
					protected void onBindView(View view) {
						super.onBindView(view);
						// Re-reading on bind and on view creation shows values that changed
						// outside this screen.
						setChecked(getPersistedBoolean(false));
					}

					@Override
					protected View onCreateView(ViewGroup parent) {
						View v = super.onCreateView(parent);
						setChecked(getPersistedBoolean(false));
						return v;
					}
				};
				p = prefBoolean;
			}
				break;
			case 1:
				// Unit, min and max are read once when the screen is built, while the current
				// value is re-read on each getPersistedInt.
				Bundle bi = getControllerInfo(deviceId, id);
				final String unit = bi.getString("com.ss.squarehome2.addon.EXTRA_CONTROLLER_INTEGER_UNIT");
				IntegerPreference prefInt = new IntegerPreference(this) {
					@Override
					protected AlertDialog.Builder getAlertDialogBuilder(CharSequence title, View view) {
						return new MyAlertDialogBuilder(getContext()).setTitle(title).setView(view);
					}

					@Override
					protected String getUnit() {
						return unit;
					}

					@Override
					protected int getPersistedInt(int defaultReturnValue) {
						Bundle b = getControllerInfo(deviceId, id);
						// The provider must return a decimal integer string here.
						return Integer.parseInt(b.getString("com.ss.squarehome2.addon.EXTRA_CONTROLLER_CURRENT_VALUE"));
					}

					@Override
					protected boolean persistInt(int value) {
						if (!setControllerCurrentValue(deviceId, id, Integer.toString(value))) {
							Toast.makeText(getContext(), R.string.failed, Toast.LENGTH_LONG).show();
							return false;
						} else
							return true;
					}
				};
				final int min = bi.getInt("com.ss.squarehome2.addon.EXTRA_CONTROLLER_INTEGER_MIN");
				final int max = bi.getInt("com.ss.squarehome2.addon.EXTRA_CONTROLLER_INTEGER_MAX");
				// The range comes from the provider's min and max.
				prefInt.init(min, max, -1);
				p = prefInt;
				break;
			case 3:
				bi = getControllerInfo(deviceId, id);
				final String[] entries = bi.getStringArray("com.ss.squarehome2.addon.EXTRA_CONTROLLER_LIST_ENTRIES");
				final String[] values = bi.getStringArray("com.ss.squarehome2.addon.EXTRA_CONTROLLER_LIST_ENTRY_VALUES");
				// Entries and values stay fixed for the life of the screen; the current value
				// string is read from the provider each time.
				p = new ListPreference(this, null) {
					{
						// The platform's dialog reads the preference's own entries.
						setEntries(entries);
						setEntryValues(values);
					}

					@Override
					public CharSequence[] getEntries() {
						return entries;
					}

					@Override
					public CharSequence[] getEntryValues() {
						return values;
					}

					@Override
					protected String getPersistedString(String defaultReturnValue) {
						Bundle b = getControllerInfo(deviceId, id);
						return b.getString("com.ss.squarehome2.addon.EXTRA_CONTROLLER_CURRENT_VALUE");
					}

					@Override
					protected boolean persistString(String value) {
						if (!setControllerCurrentValue(deviceId, id, value)) {
							Toast.makeText(getContext(), R.string.failed, Toast.LENGTH_LONG).show();
							return false;
						} else
							return true;
					}
				};
				break;
			case 2:
				// Colour is exchanged as a signed decimal string; for example, opaque white
				// 0xFFFFFFFF is sent as "-1".
				p = new ColorPreference(this, null) {
					@Override
					protected int getPersistedInt(int defaultReturnValue) {
						Bundle b = getControllerInfo(deviceId, id);
						return Integer.parseInt(b.getString("com.ss.squarehome2.addon.EXTRA_CONTROLLER_CURRENT_VALUE"));
					}

					@Override
					protected boolean persistInt(int value) {
						if (!setControllerCurrentValue(deviceId, id, Integer.toString(value))) {
							Toast.makeText(getContext(), R.string.failed, Toast.LENGTH_LONG).show();
							return false;
						} else
							return true;
					}
				};
				break;
			}
			// Unknown type codes leave p null, so that controller is skipped.
			if (p != null) {
				p.setTitle(controllerNames[i]);
				getPreferenceScreen().addPreference(p);
			}
		}
	}

	private Bundle getControllerInfo(String deviceId, String controllerId) {
		final ContentResolver cr = getActivity().getContentResolver();
		Bundle extras = new Bundle();
		extras.putString("com.ss.squarehome2.addon.EXTRA_CONTROLLER_ID", controllerId);
		// The controller id goes in extras because the single string argument is already taken by
		// the device id.
		return cr.call(getUri(), "getControllerInfo", deviceId, extras);
	}

	private boolean setControllerCurrentValue(String deviceId, String controllerId, String value) {
		final ContentResolver cr = getActivity().getContentResolver();
		Bundle extras = new Bundle();
		extras.putString("com.ss.squarehome2.addon.EXTRA_CONTROLLER_ID", controllerId);
		extras.putString("com.ss.squarehome2.addon.EXTRA_CONTROLLER_CURRENT_VALUE", value);
		Bundle b = cr.call(getUri(), "setControllerCurrentValue", deviceId, extras);
		// Success is read from EXTRA_RESULT; if the key is absent, getBoolean returns false and
		// the write counts as failed.
		return b.getBoolean("com.ss.squarehome2.addon.EXTRA_RESULT");
	}

	public Uri getUri() {
		if (uri == null) {
			uri = Uri.parse("content://" + getIntent().getStringExtra("com.ss.squarehome2.addon.EXTRA_PROVIDER"));
		}
		return uri;
	}
}
