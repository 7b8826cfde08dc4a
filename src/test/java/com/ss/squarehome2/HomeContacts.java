/*
 * Test data for the launcher screens: the phone's contacts, served under the contacts authority
 * as the system's contacts provider lists them (id and display name; no photos), with
 * READ_CONTACTS granted.
 */
package com.ss.squarehome2;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Serves the contacts list under ContactsContract.AUTHORITY. install stores the names in a static
 * field, registers this provider and grants READ_CONTACTS, and every later query reads those
 * names. Only Contacts.CONTENT_URI answers; each other URI gets null. install must run before a
 * screen queries contacts, and a later install replaces the names for every query after it.
 */
public class HomeContacts extends ContentProvider {
    /**
     * Empty by default, so a query before install returns a cursor with no rows.
     */
    private static String[] names = {};

    public static void install(String... contactNames) {
        names = contactNames;
        Robolectric.setupContentProvider(HomeContacts.class, ContactsContract.AUTHORITY);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Matches the exact content URI; a URI with an id or path appended returns null.
        if (!uri.equals(ContactsContract.Contacts.CONTENT_URI))
            return null;
        // The projection, selection and sort order are ignored; the cursor always has these two
        // columns in this order.
        MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
        for (int i = 0; i < names.length; i++)
            c.addRow(new Object[]{i + 1L, names[i]});
        return c;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Writes change nothing, so the contact list stays exactly what install set.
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
