/*
 * A user's run through the launcher screens: with four apps, three contacts, a wallpaper folder
 * and the blurred-wallpaper tiles on, it opens the home screen (drawer, contacts, clock, tiles),
 * searches, opens the menu over the backdrop and makes a folder in the folder editor, then opens
 * an add-on device's controllers and asks the key service for its status, printing what shows.
 */
package com.ss.squarehome2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;

import com.ss.squarehome.key.C;
import com.ss.squarehome.key.IKeyService;
import com.ss.squarehome.key.KeyService;
import com.ss.squarehome2.addon.StubAddOnProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A scripted walk through the launcher that prints what each screen shows instead of asserting. It
 * sets up four apps, three contacts, a storage permission, a folder of two pictures and two
 * preferences, and then runs five phases in order, reusing MainActivityTest.cells and
 * EditAppFolderActivityTest.rename. The order matters: the daily wallpaper has to be stored before
 * the home screen is rebuilt, since tiles take their effect from the wallpaper at creation. The
 * folder editor is opened from the intent the menu started, and its result is handed back to the
 * home screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherExampleRun {

    /**
     * Unlike ContactsTest's version, it reports a name only when the cell's tile is visible, and
     * it assumes that tile's item is a Contacts.Contact.
     */
    private static List<String> contactCells(MainActivity home) {
        GridView grid = ((Contacts) home.findViewById(R.id.contacts)).getGridView();
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 2000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            FrameLayout cell = (FrameLayout) grid.getChildAt(i);
            HeaderThumbnail header = (HeaderThumbnail) cell.getChildAt(0);
            out.add(header.getVisibility() == View.VISIBLE ? header.getText()
                    : cell.getChildAt(1).getVisibility() == View.VISIBLE ? ((Contacts.Contact) grid.getAdapter().getItem(i)).name : "");
        }
        return out;
    }

    /**
     * 64 by 64 JPEGs at quality 90; each is one colour, so the wallpaper's size shows that a
     * picture was set.
     */
    private static File picture(File dir, String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void run() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        System.out.println("== Launcher screens example ==");
        // Each entry is package and label; HomeApps gives each a launcher activity named package +
        // ".Main".
        for (String[] a : new String[][]{{"com.example.mail", "Mail"}, {"com.example.camera", "Camera"},
                {"com.example.maps", "Maps"}, {"com.example.calendar", "Calendar"}})
            HomeApps.install(app, a[0], a[1]);
        HomeContacts.install("Anna", "Ben", "Bob");
        // The blurred-wallpaper tiles ask to read the wallpaper; the user allows it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        File folder = new File(app.getFilesDir(), "wallpapers");
        folder.mkdirs();
        picture(folder, "sea.jpg", 0xFF1E88E5);
        picture(folder, "forest.jpg", 0xFF43A047);
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("dailyWallpaper", folder.getPath()).putString("tileBgEffect", "1").commit();

        // 1. The home screen starts; on start the daily wallpaper picks a picture from the folder.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        // Polls the pick (not its time, as DailyWallpaperTest does) for up to about 5 s; printing
        // continues either way.
        for (int i = 0; i < 50 && P.getString(app, "DailyWallpaper.lastPick", null) == null; i++)
            Thread.sleep(100);
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // "?" stands in only when no pick was stored; the size is the bitmap set on the system
        // wallpaper.
        System.out.println("Daily wallpaper: set " + new File(P.getString(app, "DailyWallpaper.lastPick", "?")).getName()
                + " (" + (wallpaper == null ? "none" : wallpaper.getWidth() + "x" + wallpaper.getHeight()) + ")");
        // The tile effect is made from the wallpaper the home screen finds when it is created.
        controller.pause().stop().destroy();
        // A fresh home screen, built after the pick, so its tiles start from the wallpaper that
        // was just set.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        home = controller.get();
        // A short wait for background loading, then idling runs the main-thread work it posted.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        System.out.println("Home screen: drawer cells " + MainActivityTest.cells(home));
        System.out.println("  contacts cells " + contactCells(home));
        AnalogClock clock = home.findViewById(R.id.analogClock);
        System.out.println("  clock " + clock.getWidth() + "x" + clock.getHeight() + " px, ticking: "
                + (shadowOf(android.os.Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0));
        // Child 1 of drawer cell 1 is that cell's tile view.
        View tile = ((FrameLayout) ((AppDrawer) home.findViewById(R.id.appDrawer)).getGridView().getChildAt(1)).getChildAt(1);
        // The bitmap is not pre-filled, so areas the tile leaves transparent read as 0.
        Bitmap shot = Bitmap.createBitmap(tile.getWidth(), tile.getHeight(), Bitmap.Config.ARGB_8888);
        tile.draw(new Canvas(shot));
        // Printed in hex; the label colour comes from Tile.getTileTextColor for the same screen.
        System.out.println("  tile Calendar's background (wallpaper effect; grey while no still picture is handed out): "
                + Integer.toHexString(shot.getPixel(tile.getWidth() / 2, 8)) + ", its label in "
                + Integer.toHexString(Tile.getTileTextColor(home, 0)));

        // 2. Search.
        home.findViewById(R.id.btnSearch).performClick();
        ((EditText) home.findViewById(R.id.editSearch)).setText("b");
        // The same query narrows both the drawer and the contacts panel.
        System.out.println("Search \"b\": drawer " + MainActivityTest.cells(home) + ", contacts " + contactCells(home));
        // Back closes the search before the menu is opened.
        home.findViewById(R.id.btnBack).performClick();

        // 3. Menu over the backdrop, then a new folder in the folder editor.
        home.findViewById(R.id.btnMenu).performClick();
        // Idling lets the menu window and backdrop appear before they are read.
        ShadowLooper.idleMainLooper();
        System.out.println("Menu: backdrop " + (home.findViewById(R.id.behindEffectLayer).getVisibility() == View.VISIBLE ? "shown" : "hidden"));
        List<View> windows = ((ShadowWindowManagerImpl) shadowOf(home.getWindowManager())).getViews();
        // The menu opens as the newest window, so its list is found there.
        ListView menu = windows.get(windows.size() - 1).findViewById(com.ss.view.R.id.listMenu);
        // Item 1 is passed with its own child view, so the click runs as a real row tap.
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        // Idling with a 1 s advance runs delayed work, such as the backdrop hiding, before it is
        // checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        System.out.println("  tapped New folder; backdrop " + (home.findViewById(R.id.behindEffectLayer).getVisibility() == View.VISIBLE ? "shown" : "hidden"));
        // The menu action started the folder editor for a result; this reads that intent, whose
        // data names the new folder.
        Intent edit = shadowOf(home).getNextStartedActivityForResult().intent;
        // The editor is built from the same intent, so it edits the folder the home screen
        // created.
        EditAppFolderActivity editor = Robolectric.buildActivity(EditAppFolderActivity.class, edit).setup().get();
        System.out.println("Folder editor (" + edit.getDataString() + ") shows: " + editor.getPreferenceScreen().getPreference(0).getTitle());
        EditAppFolderActivityTest.rename(editor, "Games");
        editor.onBackPressed();
        Intent result = shadowOf(editor).getResultIntent();
        System.out.println("  named it Games, back -> result MODIFIED=" + result.getBooleanExtra(EditAppFolderActivity.EXTRA_MODIFIED, false));
        // Handing the result back is what lets the home screen react before its drawer is printed.
        shadowOf(home).receiveResult(edit, Activity.RESULT_OK, result);
        System.out.println("  drawer cells now " + MainActivityTest.cells(home));

        // 4. An add-on device's controllers.
        Intent addOn = new Intent(app, AddOnControllerActivity.class)
                .putExtra("com.ss.squarehome2.addon.EXTRA_PROVIDER", StubAddOnProvider.AUTHORITY)
                .putExtra("com.ss.squarehome2.addon.EXTRA_DEVICE_ID", StubAddOnProvider.DEVICE_ID);
        AddOnControllerActivity screen = Robolectric.buildActivity(AddOnControllerActivity.class, addOn).setup().get();
        PreferenceScreen prefs = screen.getPreferenceScreen();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < prefs.getPreferenceCount(); i++)
            shown.add(prefs.getPreference(i).getTitle() + "=" + prefs.getPreference(i).getSummary());
        System.out.println("Add-on controller \"" + screen.getTitle() + "\" shows: " + shown);
        // Position 0 is the Power controller; tapping it writes through the provider.
        screen.getListView().performItemClick(null, 0, 0);
        Bundle extras = new Bundle();
        extras.putString("com.ss.squarehome2.addon.EXTRA_CONTROLLER_ID", "power");
        // Reads the value back from the provider itself, not from the screen.
        System.out.println("  tapped Power -> the provider's power is now "
                + screen.getContentResolver().call(screen.getUri(), "getControllerInfo", StubAddOnProvider.DEVICE_ID, extras)
                .getString("com.ss.squarehome2.addon.EXTRA_CONTROLLER_CURRENT_VALUE"));

        // 5. The key app's status.
        IKeyService key = IKeyService.Stub.asInterface(Robolectric.buildService(KeyService.class).create().get()
                .onBind(new Intent(app, KeyService.class)));
        // Only C.ALLOW prints as ALLOW; any other status code prints NOT_ALLOW.
        System.out.println("Key service: status " + (key.getStatus() == C.ALLOW ? "ALLOW" : "NOT_ALLOW")
                + ", for com.example.mail " + (key.getStatusFor("com.example.mail") == C.ALLOW ? "ALLOW" : "NOT_ALLOW"));
    }
}
