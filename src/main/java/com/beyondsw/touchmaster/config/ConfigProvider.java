/*
 * The provider whose URIs carry settings changes. Settings2 notifies CHANGE_URI/<key>/<value> on
 * each write and REMOVE_URI/<key> on each removal; observers register on CONTENT_URI with
 * descendants. A removal has no value: the dot's SettingsObserver hands it (CONFIG_URI/<key>) to
 * applySetting, which applies the stored value again, now the default; the other observers skip
 * it (IGNORED_URI). The provider holds no table of its own: the settings live in Prefs.
 */
package com.beyondsw.touchmaster.config;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public class ConfigProvider extends ContentProvider {
    public static final String AUTHORITY = "com.beyondsw.touchmaster.config";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);
    public static final Uri CHANGE_URI = CONTENT_URI;
    public static final Uri CONFIG_URI = Uri.withAppendedPath(CONTENT_URI, "config");
    public static final Uri REMOVE_URI = CONFIG_URI;
    public static final Uri IGNORED_URI = REMOVE_URI;
    public static final Uri BASE_URI = IGNORED_URI;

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
