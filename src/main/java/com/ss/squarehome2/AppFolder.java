/*
 * An app folder: its id and label, stored in the "appFolders" preferences under
 * "<id>.label", "<id>.firstInstallTime" and "<id>.registered".
 * The folder editor is started with the data string "appfolder:<id>".
 */
package com.ss.squarehome2;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class AppFolder {
    private static final String PREFS = "appFolders";
    private static final String SCHEME = "appfolder:";

    private final String id;
    private String label;

    private AppFolder(String id) {
        this.id = id;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The folder as stored, or an empty one when nothing is stored under the id yet.
     */
    public static AppFolder getInstance(Context context, String id) {
        AppFolder folder = new AppFolder(id);
        SharedPreferences prefs = prefs(context);
        folder.label = prefs.getString(id + ".label", "");
        return folder;
    }

    /**
     * The id in a data string "appfolder:<id>", or null for any other string.
     */
    public static String parseId(String dataString) {
        if (dataString == null || !dataString.startsWith(SCHEME) || dataString.length() == SCHEME.length())
            return null;
        return dataString.substring(SCHEME.length());
    }

    public static void remove(Context context, String id) {
        prefs(context).edit().remove(id + ".label")
                .remove(id + ".firstInstallTime").remove(id + ".registered").apply();
    }

    static List<String> getRegisteredIds(Context context) {
        ArrayList<String> ids = new ArrayList<>();
        for (String key : prefs(context).getAll().keySet()) {
            if (key.endsWith(".registered") && prefs(context).getBoolean(key, false))
                ids.add(key.substring(0, key.length() - ".registered".length()));
        }
        return ids;
    }

    static void setRegistered(Context context, String id, boolean registered) {
        prefs(context).edit().putBoolean(id + ".registered", registered).apply();
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void save(Context context) {
        prefs(context).edit().putString(id + ".label", label).apply();
    }

    public void setFirstInstallTime(Context context, long time) {
        prefs(context).edit().putLong(id + ".firstInstallTime", time).apply();
    }
}
