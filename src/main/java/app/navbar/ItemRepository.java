/*
 * Loads and saves the user's menu, device and notification ToggleItem lists in Settings2 as JSON
 * arrays of id objects, falling back to built-in defaults. Each load passes the stored string and
 * a default list to parseItems, and each save rebuilds the array from toJson and overwrites its
 * key. defaultTileItems has no load or save here.
 */
package app.navbar;

import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import floatwindow.DeviceFlags;
import app.prefs.Settings2;

public class ItemRepository {
	public static final List<ToggleItem> defaultMenuItems;
	public static final List<ToggleItem> defaultDeviceItems;
	public static final List<ToggleItem> defaultTileItems;
    public static final List<ToggleItem> defaultNotificationItems;

	static {
        {
            List<ToggleItem> items =new ArrayList<ToggleItem>();
            items.add(ToggleItem.HOME);
            items.add(ToggleItem.SCREEN_SHOT);
            items.add(ToggleItem.SOFT_SETTINGS);
            items.add(ToggleItem.DEVICE);
            items.add(ToggleItem.SCREEN_RECORD);
            items.add(ToggleItem.QUICK_SETTINGS);
            items.add(ToggleItem.BOOST);
            defaultMenuItems = Collections.unmodifiableList(items);
		}
		{
            List<ToggleItem> items2=new ArrayList<ToggleItem>();
            items2.add(ToggleItem.LOCK);
            // Follows the same rule as ToggleItem's master list: VOLUME is used unless the device
            // is volume-limited on exactly API 21, in which case FAV takes its place.
            items2.add((!DeviceFlags.isVolumeLimited() || Build.VERSION.SDK_INT != 21) ? ToggleItem.VOLUME : ToggleItem.FAV);
            items2.add(ToggleItem.SILENT);
            items2.add(ToggleItem.FLASHLIGHT);
            items2.add(ToggleItem.BACK);
            items2.add(ToggleItem.RECENT);
            defaultDeviceItems = Collections.unmodifiableList(items2);
		}
		{
            List<ToggleItem> items3=new ArrayList<ToggleItem>();
            items3.add(ToggleItem.BLUETOOTH);
            items3.add(ToggleItem.WIFI);
            items3.add(ToggleItem.DATA);
            items3.add(ToggleItem.AIRPLANE);
            items3.add(ToggleItem.BRIGHTNESS);
            items3.add(ToggleItem.ROTATION);
            defaultTileItems = Collections.unmodifiableList(items3);
		}
        {
            List<ToggleItem> items4=new ArrayList<ToggleItem>();
            items4.add(ToggleItem.HOME);
            items4.add(ToggleItem.SCREEN_SHOT);
            items4.add(ToggleItem.SCREEN_RECORD);
            items4.add(ToggleItem.BOOST);
            defaultNotificationItems = Collections.unmodifiableList(items4);
        }
	}

	public static List<ToggleItem> loadDeviceItems() {
		return parseItems(Settings2.getString("device_items", null),defaultDeviceItems);
	}

	/**
	 * Null or empty JSON yields a new mutable copy of the defaults, so the caller can edit it
	 * without touching the unmodifiable constant. Otherwise each array element goes through
	 * fromJson, so the result keeps the stored order and length, and an unrecognised id becomes a
	 * null entry; for example, [{"id":1},{"id":99}] gives [HOME, null]. A string that is not a
	 * JSON array returns null, not the defaults.
	 */
	public static List<ToggleItem> parseItems(String json,List<ToggleItem> defaultItems) {
		List<ToggleItem> items = null;
		if (TextUtils.isEmpty(json)) {
			items = new ArrayList<ToggleItem>(defaultItems);
		} else {
			try {
				JSONArray jsonArray = new JSONArray(json);
				int length = jsonArray.length();
				items = new ArrayList<ToggleItem>(length);
				for (int i = 0; i < length; i++) {
					items.add(ToggleItem.fromJson(jsonArray.optJSONObject(i)));
				}
			} catch (JSONException e) {
				items = null;
			}
		}
		return items;
	}


	/**
	 * A null list is saved as an empty array, which later loads as an empty list rather than the
	 * defaults, because only a null or empty string falls back; saveMenuItems and
	 * saveNotificationItems behave the same way.
	 */
	public static void saveDeviceItems(List<ToggleItem> items) {
		JSONArray jsonArray = new JSONArray();
		if (items != null) {
			for (ToggleItem item : items) {
				jsonArray.put(item.toJson());
			}
		}
		Settings2.setString("device_items", jsonArray.toString());
	}

	public static List<ToggleItem> loadMenuItems() {
		return parseItems(Settings2.getString("menu_items", null), defaultMenuItems);
	}

	public static void saveMenuItems(List<ToggleItem> items) {
		JSONArray jsonArray = new JSONArray();
		if (items != null) {
			for (ToggleItem item : items) {
				jsonArray.put(item.toJson());
			}
		}
		Settings2.setString("menu_items", jsonArray.toString());
	}

	public static List<ToggleItem> loadNotificationItems() {
		return parseItems(Settings2.getString("nc_items", null), defaultNotificationItems);
	}

	public static void saveNotificationItems(List<ToggleItem> items) {
        JSONArray jsonArray = new JSONArray();
		if (items != null) {
			for (ToggleItem item : items) {
				jsonArray.put(item.toJson());
			}
		}
		Settings2.setString("nc_items", jsonArray.toString());
	}

}
