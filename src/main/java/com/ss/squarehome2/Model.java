/*
 * The launcher's data, one per process: the items shown as tiles (the launcher apps of every user
 * profile and the registered app folders) by id, the worker thread that runs the drawing tasks, and
 * the locale that search queries are upper-cased in.
 */
package com.ss.squarehome2;

import android.content.Context;
import android.os.UserHandle;

import com.ss.launcher.utils.Launcher;
import com.ss.launcher.utils.LauncherActivityInfoCompat;
import com.ss.utils.SyncTaskThread;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

public class Model {
    private static Model instance;

    private final Context context;
    private final SyncTaskThread syncTaskThread = new SyncTaskThread();
    private LinkedHashMap<String, Item> items;

    private Model(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * A new application (a new process) gets a new model.
     */
    public static Model getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext())
            instance = new Model(context);
        return instance;
    }

    public SyncTaskThread getSyncTaskThread() {
        return syncTaskThread;
    }

    /**
     * Lists the launcher apps of every profile, then the folders saved as registered.
     */
    private LinkedHashMap<String, Item> getItems() {
        if (items == null) {
            items = new LinkedHashMap<>();
            Launcher launcher = Launcher.getInstance();
            for (UserHandle user : launcher.getUserProfiles(context)) {
                for (LauncherActivityInfoCompat info : launcher.getAllAppsList(context, user)) {
                    Item item = new Item(info, context);
                    items.put(item.getId(), item);
                }
            }
            for (String id : AppFolder.getRegisteredIds(context)) {
                items.put(id, new Item(AppFolder.getInstance(context, id)));
            }
        }
        return items;
    }

    /**
     * The item with this id, or null if the launcher has none.
     */
    public Item getItem(String id) {
        return getItems().get(id);
    }

    /**
     * Every item, in the order they were listed.
     */
    ArrayList<Item> getAllItems() {
        return new ArrayList<>(getItems().values());
    }

    public void registerAppFolder(AppFolder folder) {
        AppFolder.setRegistered(context, folder.getId(), true);
        getItems().put(folder.getId(), new Item(folder));
    }

    public void onAppFolderChanged(String id) {
        Item item = getItems().get(id);
        if (item != null)
            item.setLabel(AppFolder.getInstance(context, id).getLabel());
    }

    public Locale getCurrentLocale() {
        return context.getResources().getConfiguration().getLocales().get(0);
    }
}
