/*
 * Defines the fixed set of quick-action items. Each item holds resource ids for its icon, pressed
 * icon and label, plus an id, name and sort order that the static initializer assigns. The same
 * initializer builds three read-only lists from one master list, and their entries depend on API
 * level and DeviceFlags. Items are saved as JSON holding only the id, and fromJson maps an id back
 * to the shared constant, so callers get these singletons back rather than new instances.
 */
package app.navbar;

import android.os.Build;
import android.support.v4.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import floatwindow.DeviceFlags;

import org.json.JSONException;
import org.json.JSONObject;

public class ToggleItem {

	/**
	 * Static initializers run in text order, so every constant exists before the static block
	 * below assigns its fields.
	 */
	public static final ToggleItem TOGGLE_DOT = new ToggleItem(2131165500, 2131165501, 2131624304);

	public static final ToggleItem NONE = new ToggleItem(2131165510, 2131165511, 2131624177);

	public static final ToggleItem BLUETOOTH = new ToggleItem(R.drawable.notification_bg_normal_pressed, R.drawable.notification_icon_background, 2131624167);
	public static final ToggleItem WIFI = new ToggleItem(2131165545, 2131165546, 2131624193);
	public static final ToggleItem AIRPLANE = new ToggleItem(com.ss.view.R.drawable.l_kit_bg_floating_button, com.ss.view.R.drawable.l_kit_bg_floating_button_pressed, 2131624165);
	public static final ToggleItem BRIGHTNESS = new ToggleItem(R.drawable.notification_tile_bg, R.drawable.notify_panel_notification_icon_bg, 2131624168);
	public static final ToggleItem ROTATION = new ToggleItem(2131165522, 2131165523, 2131624182);
	public static final ToggleItem DATA = new ToggleItem(com.ss.squarehome2.R.drawable.shape_circle, com.ss.squarehome2.R.drawable.transparent, 2131624169);

	public static final ToggleItem HOME = new ToggleItem(2131165502, 2131165503, 2131624174);
	public static final ToggleItem BACK = new ToggleItem(com.ss.iconpack.R.drawable.l_kit_divider_popupmenu, com.ss.view.R.drawable.l_kit_horizontal_divider, 2131624166);
	public static final ToggleItem SCREEN_SHOT = new ToggleItem(2131165526, 2131165527, 2131624184);
	public static final ToggleItem SILENT = new ToggleItem(2131165529, 2131165530, 2131624185);
	public static final ToggleItem SOFT_SETTINGS = new ToggleItem(2131165531, 2131165532, 2131624187);
	public static final ToggleItem SYS_SETTINGS = new ToggleItem(2131165533, 2131165534, 2131624188);
	public static final ToggleItem RECENT = new ToggleItem(2131165518, 2131165519, 2131624180);
	public static final ToggleItem FAV = new ToggleItem(com.ss.squarehome2.R.drawable.ic_delete_disabled, 2131165496, 2131624172);
	public static final ToggleItem FLASHLIGHT = new ToggleItem(2131165497, 2131165499, 2131624173);
	public static final ToggleItem QUICK_SETTINGS = new ToggleItem(com.ss.squarehome2.R.drawable.ic_delete, 2131165495, 2131624171);
	public static final ToggleItem LOCK = new ToggleItem(2131165505, 2131165506, 2131624175);
	public static final ToggleItem CAMERA = new ToggleItem(com.ss.squarehome2.R.drawable.shadow_r, com.ss.squarehome2.R.drawable.shadow_t, com.ss.squarehome2.R.string.action_camera);
	public static final ToggleItem RECORD = new ToggleItem(2131165520, 2131165521, 2131624181);
	public static final ToggleItem POWER = new ToggleItem(2131165516, 2131165517, 2131624179);
	public static final ToggleItem SCREEN_RECORD = new ToggleItem(2131165524, 2131165525, 2131624183);
	public static final ToggleItem NOTIFICATION = new ToggleItem(2131165512, 2131165513, 2131624178);
	public static final ToggleItem DEVICE = new ToggleItem(2131165514, 2131165515, 2131624170);
	public static final ToggleItem VOLUME_UP = new ToggleItem(2131165543, 2131165544, 2131624192);
	public static final ToggleItem VOLUME_DOWN = new ToggleItem(2131165540, 2131165541, 2131624191);
	public static final ToggleItem MORE = new ToggleItem(2131165507, 2131165508, 2131624176);
	public static final ToggleItem TO_TOP = new ToggleItem(2131165535, 2131165536, 2131624189);
	public static final ToggleItem AUTO_CLICK = new ToggleItem(com.ss.view.R.drawable.l_kit_bg_popup_menu, com.ss.iconpack.R.drawable.l_kit_bg_selector_floating_button, com.ss.squarehome2.R.string.autoclick);
	public static final ToggleItem VOLUME = new ToggleItem(2131165539, 2131165542, 2131624190);
	public static final ToggleItem BRUSH = new ToggleItem(com.ss.squarehome2.R.drawable.shadow_b, com.ss.squarehome2.R.drawable.shadow_l, 2131624033);
	public static final ToggleItem BOOST = new ToggleItem(R.drawable.notification_template_icon_bg, R.drawable.notification_template_icon_low_bg, 2131624017);

	/**
	 * Each is built once in the static block as an unmodifiable copy of the master list and keeps
	 * that list's insertion order, not sortOrder.
	 */
	public static final List<ToggleItem> selectableItems;
	public static final List<ToggleItem> compactItems;
	/**
	 * Unlike the other two lists, this one still contains NONE.
	 */
	public final static List<ToggleItem> restrictedItems;

	static {
		// id, name and sort order of each item
		NONE.id = 0;
		// The ids are the keys that toJson saves and fromJson reads back, so changing one alters
		// how stored lists load. The sortOrder values do not follow id order; for example,
		// SCREEN_RECORD has 2 and SCREEN_SHOT has 3.
		NONE.name = "none";
		NONE.sortOrder = 0;
		BLUETOOTH.id = 23;
		BLUETOOTH.name = "bluetooth";
		BLUETOOTH.sortOrder = 25;
		WIFI.id = 24;
		WIFI.name = "wifi";
		WIFI.sortOrder = 26;
		AIRPLANE.id = 25;
		AIRPLANE.name = "airplane";
		AIRPLANE.sortOrder = 27;
		BRIGHTNESS.id = 26;
		BRIGHTNESS.name = "brightness";
		BRIGHTNESS.sortOrder = 28;
		ROTATION.id = 27;
		ROTATION.name = "rotation";
		ROTATION.sortOrder = 29;
		DATA.id = 28;
		DATA.name = "data";
		DATA.sortOrder = 30;
		HOME.id = 1;
		HOME.name = "home";
		HOME.sortOrder = 5;
		BACK.id = 2;
		BACK.name = "back";
		BACK.sortOrder = 6;
		SCREEN_SHOT.id = 3;
		SCREEN_SHOT.name = "screen_shot";
		SCREEN_SHOT.sortOrder = 3;
		SILENT.id = 4;
		SILENT.name = "silent";
		SILENT.sortOrder = 7;
		SOFT_SETTINGS.id = 5;
		SOFT_SETTINGS.name = "softSettings";
		SOFT_SETTINGS.sortOrder = 8;
		SYS_SETTINGS.id = 6;
		SYS_SETTINGS.name = "sysSettings";
		SYS_SETTINGS.sortOrder = 4;
		RECENT.id = 7;
		RECENT.name = "recent";
		RECENT.sortOrder = 9;
		FAV.id = 8;
		FAV.name = "fav";
		FAV.sortOrder = 10;
		FLASHLIGHT.id = 9;
		FLASHLIGHT.name = "flashlight";
		FLASHLIGHT.sortOrder = 11;
		QUICK_SETTINGS.id = 10;
		QUICK_SETTINGS.name = "quick_settings";
		QUICK_SETTINGS.sortOrder = 12;
		LOCK.id = 11;
		LOCK.name = "lock";
		LOCK.sortOrder = 13;
		CAMERA.id = 12;
		CAMERA.name = "camera";
		CAMERA.sortOrder = 14;
		RECORD.id = 13;
		RECORD.name = "record";
		RECORD.sortOrder = 15;
		POWER.id = 14;
		POWER.name = "power";
		POWER.sortOrder = 16;
		SCREEN_RECORD.id = 15;
		SCREEN_RECORD.name = "screen_record";
		SCREEN_RECORD.sortOrder = 2;
		NOTIFICATION.id = 16;
		NOTIFICATION.name = "notification";
		NOTIFICATION.sortOrder = 17;
		DEVICE.id = 17;
		DEVICE.name = "device";
		DEVICE.sortOrder = 18;
		VOLUME_UP.id = 18;
		VOLUME_UP.name = "volumeUp";
		VOLUME_UP.sortOrder = 19;
		VOLUME_DOWN.id = 19;
		VOLUME_DOWN.name = "volumeDown";
		VOLUME_DOWN.sortOrder = 20;
		MORE.id = 20;
		MORE.name = "more";
		MORE.sortOrder = 21;
		TO_TOP.id = 21;
		TO_TOP.name = "to_top";
		TO_TOP.sortOrder = 22;
		AUTO_CLICK.id = 22;
		AUTO_CLICK.name = "autoclick";
		AUTO_CLICK.sortOrder = 24;
		VOLUME.id = 29;
		VOLUME.name = "volume";
		VOLUME.sortOrder = 32;
		BRUSH.id = 30;
		BRUSH.name = "brush";
		BRUSH.sortOrder = 33;
		BOOST.id = 31;
		BOOST.name = "boost";
		BOOST.sortOrder = 34;
		TOGGLE_DOT.id = 33;
		TOGGLE_DOT.name = "toggle_dot";
		TOGGLE_DOT.sortOrder = 38;

		// The master list is kept in insertion order. RECORD and MORE are never added, so they
		// appear in none of the three lists, although fromJson still returns them.
		List<ToggleItem> items = new ArrayList<ToggleItem>();
		items.add(NONE);
		items.add(SCREEN_SHOT);
		items.add(BOOST);
		items.add(SCREEN_RECORD);
		// AUTO_CLICK is offered only from API 24 onward.
		if (Build.VERSION.SDK_INT >= 24) {
			items.add(AUTO_CLICK);
		}
		items.add(DEVICE);
		items.add(LOCK);
		items.add(HOME);
		// VOLUME is left out only when DeviceFlags.isVolumeLimited() is true and the API level is
		// exactly 21; at any other level it is added.
		if (!DeviceFlags.isVolumeLimited() || Build.VERSION.SDK_INT != 21) {
			items.add(VOLUME);
		}
		items.add(BRUSH);
		items.add(VOLUME_UP);
		items.add(VOLUME_DOWN);
		items.add(BLUETOOTH);
		items.add(WIFI);
		items.add(BRIGHTNESS);
		items.add(DATA);
		items.add(ROTATION);
		items.add(AIRPLANE);
		items.add(TO_TOP);
		items.add(FAV);
		items.add(QUICK_SETTINGS);
		items.add(BACK);
		items.add(SILENT);
		items.add(POWER);
		items.add(SOFT_SETTINGS);
		items.add(SYS_SETTINGS);
		items.add(RECENT);
		items.add(FLASHLIGHT);
		items.add(NOTIFICATION);
		items.add(CAMERA);
		items.add(TOGGLE_DOT);
		{
			// On API 24 and up, with VOLUME allowed, the master list has 31 items, so the
			// selectable list holds 30.
			List<ToggleItem> tmpItems = new ArrayList<ToggleItem>(items);
			// remove(Object) uses equals, which compares every field, and drops the first match;
			// each constant is distinct, so exactly that item is removed.
			tmpItems.remove(NONE);
			selectableItems = Collections.unmodifiableList(tmpItems);
		}
		{
			// The compact list is the selectable items without DEVICE and FAV.
			List<ToggleItem> tmpItems2 = new ArrayList<ToggleItem>(items);
			tmpItems2.remove(NONE);
			tmpItems2.remove(DEVICE);
			tmpItems2.remove(FAV);
			compactItems = Collections.unmodifiableList(tmpItems2);
		}
		{
			// Removing VOLUME when it was never added does nothing, so on API 24 and up this list
			// always keeps 15 items: NONE, SCREEN_SHOT, BOOST, SCREEN_RECORD, AUTO_CLICK, LOCK,
			// HOME, BRUSH, POWER, SOFT_SETTINGS, SYS_SETTINGS, RECENT, FLASHLIGHT, CAMERA and
			// TOGGLE_DOT. Below API 24 it keeps 14, because AUTO_CLICK is absent.
			List<ToggleItem> tmpItems3 = new ArrayList<ToggleItem>(items);
			tmpItems3.remove(FAV);
			tmpItems3.remove(DEVICE);
			tmpItems3.remove(VOLUME);
			tmpItems3.remove(VOLUME_DOWN);
			tmpItems3.remove(VOLUME_UP);
			tmpItems3.remove(BRIGHTNESS);
			tmpItems3.remove(WIFI);
			tmpItems3.remove(BLUETOOTH);
			tmpItems3.remove(ROTATION);
			tmpItems3.remove(DATA);
			tmpItems3.remove(TO_TOP);
			tmpItems3.remove(QUICK_SETTINGS);
			tmpItems3.remove(BACK);
			tmpItems3.remove(SILENT);
			tmpItems3.remove(NOTIFICATION);
			tmpItems3.remove(AIRPLANE);
			restrictedItems = Collections.unmodifiableList(tmpItems3);
		}
	}

	/**
	 * Android resource ids supplied by the constructor for the icon, the pressed icon and the
	 * label.
	 */
	public int iconResId;
	public int iconPressedResId;
	public int labelResId;

	/**
	 * Set in the static block; id is the value that toJson writes and fromJson switches on.
	 */
	public int id;
	public String name;
	public int sortOrder;

	/**
	 * An instance built here has id 0, name null and sortOrder 0 until those are assigned, so its
	 * JSON would read back through fromJson as null.
	 */
	public ToggleItem(int iconResId, int iconPressedResId, int labelResId) {
		this.iconResId = iconResId;
		this.iconPressedResId = iconPressedResId;
		this.labelResId = labelResId;
	}

	/**
	 * Reads the id with optInt, so a missing or non-numeric id counts as 0. There is no case for 0
	 * or 32, so NONE's own JSON {"id":0} and any unknown id both return null.
	 */
	public static ToggleItem fromJson(JSONObject jsonObject) {
		int id = jsonObject.optInt("id");
		switch (id) {
			case 1:
				return HOME;
			case 2:
				return BACK;
			case 3:
				return SCREEN_SHOT;
			case 4:
				return SILENT;
			case 5:
				return SOFT_SETTINGS;
			case 6:
				return SYS_SETTINGS;
			case 7:
				return RECENT;
			case 8:
				return FAV;
			case 9:
				return FLASHLIGHT;
			case 10:
				return QUICK_SETTINGS;
			case 11:
				return LOCK;
			case 12:
				return CAMERA;
			case 13:
				return RECORD;
			case 14:
				return POWER;
			case 15:
				return SCREEN_RECORD;
			case 16:
				return NOTIFICATION;
			case 17:
				return DEVICE;
			case 18:
				return VOLUME_UP;
			case 19:
				return VOLUME_DOWN;
			case 20:
				return MORE;
			case 21:
				return TO_TOP;
			case 22:
				return AUTO_CLICK;
			case 23:
				return BLUETOOTH;
			case 24:
				return WIFI;
			case 25:
				return AIRPLANE;
			case 26:
				return BRIGHTNESS;
			case 27:
				return ROTATION;
			case 28:
				return DATA;
			case 29:
				return VOLUME;
			case 30:
				return BRUSH;
			case 31:
				return BOOST;
			case 33:
				return TOGGLE_DOT;
			default:
				return null;
		}
	}

	/**
	 * Returns the shared unmodifiable list; a caller that tries to add or remove items gets
	 * UnsupportedOperationException.
	 */
	public static List<ToggleItem> getCompactItems() {
		return compactItems;
	}

	public static List<ToggleItem> getSelectableItems() {
		return selectableItems;
	}

	/**
	 * Writes only the id, so the icons, name and order come back from whichever constant fromJson
	 * picks; a JSONException is swallowed and an empty object is returned.
	 */
	public JSONObject toJson() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("id", this.id);
		} catch (JSONException e) {
		}
		return jsonObject;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof ToggleItem)) {
			return false;
		}
		ToggleItem other = (ToggleItem) obj;
		// Compares all six fields, so two instances built with the same values are equal even if
		// neither is the shared constant.
		return this.id == other.id && this.iconResId == other.iconResId && this.iconPressedResId == other.iconPressedResId && this.labelResId == other.labelResId && this.sortOrder == other.sortOrder && (this.name != null ? this.name.equals(other.name) : other.name == null);
	}

	@Override
	public int hashCode() {
		// Combines the same six fields that equals compares, multiplying by 31 at each step with
		// int overflow wrapping, which keeps hashCode consistent with equals.
		int hashcode = this.id;
		int i = ((((hashcode * 31) + this.iconResId) * 31 + this.iconPressedResId) * 31 + this.labelResId) * 31 + this.sortOrder;
		String str = this.name;
		return (i * 31) + (str != null ? str.hashCode() : 0);
	}

	@Override
	public String toString() {
		// Shows only the name; for example, WIFI prints as ItemInfo{name='wifi'}.
		return "ItemInfo{name='" + this.name + '\'' + '}';
	}

}
