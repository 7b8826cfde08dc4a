/*
 * Test stand-in for the device's media store (MediaStore's provider, authority "media"), which
 * Robolectric lacks: it holds the rows a test adds per table (audio, images, video) and answers
 * queries with the asked columns, in the asked single-column order. Selections are not applied,
 * but one that smuggles in a GROUP BY is refused, as the media store does from Android 10 on.
 */
package com.beyondsw.touchmaster.device;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaStoreDevice extends ContentProvider {
    final Map<String, List<Map<String, Object>>> tables = new HashMap<>();

    /** Installs the store for the current test. */
    public static MediaStoreDevice install() {
        return Robolectric.setupContentProvider(MediaStoreDevice.class, MediaStore.AUTHORITY);
    }

    static String table(Uri uri) {
        for (String t : new String[]{"audio", "images", "video"}) {
            if (uri.getPathSegments().contains(t)) {
                return t;
            }
        }
        return "files";
    }

    /** Adds a row: column names and values, alternating. */
    public void add(String table, Object... columnsAndValues) {
        Map<String, Object> row = new HashMap<>();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            row.put((String) columnsAndValues[i], columnsAndValues[i + 1]);
        }
        tables.computeIfAbsent(table, t -> new ArrayList<>()).add(row);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (selection != null && selection.toUpperCase().contains("GROUP BY")) {
            throw new IllegalArgumentException("Invalid token GROUP BY");
        }
        List<Map<String, Object>> rows = new ArrayList<>(tables.getOrDefault(table(uri), new ArrayList<>()));
        if (sortOrder != null && !sortOrder.trim().isEmpty()) {
            String[] parts = sortOrder.trim().split("\\s+");
            final String column = parts[0];
            Comparator<Map<String, Object>> order = (a, b) -> compare(a.get(column), b.get(column));
            rows.sort(parts.length > 1 && parts[1].equalsIgnoreCase("DESC") ? order.reversed() : order);
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Map<String, Object> row : rows) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        return ((Comparable) a).compareTo(b);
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
