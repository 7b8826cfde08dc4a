/*
 * Stand-in for an add-on app's device provider (the add-on app is not here), answering the calls
 * the add-on controller screen makes through ContentResolver.call. It holds one device, "lamp"
 * ("Desk lamp"), with one controller of each kind: power (switch), brightness (integer 0-100 %),
 * colour, and mode (list). Values are kept in the provider's own preferences; a write is refused
 * (EXTRA_RESULT false) when the value does not suit the controller.
 */
package com.ss.squarehome2.addon;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.util.Arrays;

public class StubAddOnProvider extends ContentProvider {
    public static final String AUTHORITY = "com.ss.squarehome2.addon.stub";
    public static final String DEVICE_ID = "lamp";

    private static final String EXTRA = "com.ss.squarehome2.addon.";
    private static final String[] IDS = {"power", "brightness", "color", "mode"};
    private static final String[] NAMES = {"Power", "Brightness", "Colour", "Mode"};
    private static final int[] TYPES = {0, 1, 2, 3};
    private static final String[] DEFAULTS = {"false", "50", Integer.toString(0xFFFFE0B2), "read"};
    private static final String[] MODE_ENTRIES = {"Reading", "Relax", "Night"};
    private static final String[] MODE_VALUES = {"read", "relax", "night"};

    private SharedPreferences values() {
        return getContext().getSharedPreferences("stub_addon_" + DEVICE_ID, 0);
    }

    @Override
    public Bundle call(String method, String deviceId, Bundle extras) {
        Bundle b = new Bundle();
        boolean known = DEVICE_ID.equals(deviceId);
        switch (method) {
            case "getDeviceInfo":
                if (known)
                    b.putString(EXTRA + "EXTRA_DISPLAY_NAME", "Desk lamp");
                break;
            case "getControllers":
                b.putStringArray(EXTRA + "EXTRA_CONTROLLER_IDS", known ? IDS : new String[0]);
                b.putStringArray(EXTRA + "EXTRA_CONTROLLER_NAMES", known ? NAMES : new String[0]);
                b.putIntArray(EXTRA + "EXTRA_CONTROLLER_TYPES", known ? TYPES : new int[0]);
                break;
            case "getControllerInfo": {
                int i = known ? Arrays.asList(IDS).indexOf(extras.getString(EXTRA + "EXTRA_CONTROLLER_ID")) : -1;
                if (i < 0)
                    break;
                b.putString(EXTRA + "EXTRA_CONTROLLER_CURRENT_VALUE", values().getString(IDS[i], DEFAULTS[i]));
                if (TYPES[i] == 1) {
                    b.putString(EXTRA + "EXTRA_CONTROLLER_INTEGER_UNIT", "%");
                    b.putInt(EXTRA + "EXTRA_CONTROLLER_INTEGER_MIN", 0);
                    b.putInt(EXTRA + "EXTRA_CONTROLLER_INTEGER_MAX", 100);
                } else if (TYPES[i] == 3) {
                    b.putStringArray(EXTRA + "EXTRA_CONTROLLER_LIST_ENTRIES", MODE_ENTRIES);
                    b.putStringArray(EXTRA + "EXTRA_CONTROLLER_LIST_ENTRY_VALUES", MODE_VALUES);
                }
                break;
            }
            case "setControllerCurrentValue": {
                int i = known ? Arrays.asList(IDS).indexOf(extras.getString(EXTRA + "EXTRA_CONTROLLER_ID")) : -1;
                String value = extras == null ? null : extras.getString(EXTRA + "EXTRA_CONTROLLER_CURRENT_VALUE");
                boolean ok = i >= 0 && value != null && accepts(TYPES[i], value);
                if (ok)
                    values().edit().putString(IDS[i], value).apply();
                b.putBoolean(EXTRA + "EXTRA_RESULT", ok);
                break;
            }
        }
        return b;
    }

    private static boolean accepts(int type, String value) {
        try {
            switch (type) {
                case 0:
                    return value.equals("true") || value.equals("false");
                case 1:
                    int v = Integer.parseInt(value);
                    return v >= 0 && v <= 100;
                case 2:
                    Integer.parseInt(value);
                    return true;
                case 3:
                    return Arrays.asList(MODE_VALUES).contains(value);
            }
        } catch (NumberFormatException e) {
        }
        return false;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
