/*
 * The launcher's home screen as a user sees it: the drawer's cells, the search bar, the menu's new
 * folder, and the backdrop behind the menu.
 */
package com.ss.squarehome2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.ss.view.AnimateFrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    /**
     * Built fresh in setUp for each test; one test replaces it with an activity created after a
     * preference change.
     */
    private MainActivity home;

    @Before
    public void setUp() {
        // The four launcher apps are installed in a non-alphabetical order before the activity is
        // built, so the drawer has to sort them itself when it loads.
        Context app = RuntimeEnvironment.getApplication();
        HomeApps.install(app, "com.example.mail", "Mail");
        HomeApps.install(app, "com.example.camera", "Camera");
        HomeApps.install(app, "com.example.maps", "Maps");
        HomeApps.install(app, "com.example.calendar", "Calendar");
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs work that creation posted to the main thread, so the drawer's contents are in place
        // before a test reads them.
        ShadowLooper.idleMainLooper();
    }

    /** What the drawer's cells show, row by row: a header's text, a tile's label, or "" for a blank cell. */
    static List<String> cells(MainActivity home) {
        // Measures and lays out the grid at 1080 by 4000 exactly. GridView only creates child
        // views for rows that fit, so this tall size makes every cell of these short lists a child
        // that can be read.
        GridView grid = ((AppDrawer) home.findViewById(R.id.appDrawer)).getGridView();
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 4000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            FrameLayout cell = (FrameLayout) grid.getChildAt(i);
            HeaderThumbnail header = (HeaderThumbnail) cell.getChildAt(0);
            TileGeneral tile = (TileGeneral) cell.getChildAt(1);
            // Each cell is a FrameLayout holding a header at index 0 and a tile at index 1. A
            // visible header wins; otherwise a visible tile gives its label; a cell showing
            // neither counts as "".
            out.add(header.getVisibility() == View.VISIBLE ? header.getText()
                    : tile.getVisibility() == View.VISIBLE ? tile.getItem().getLabel().toString() : "");
        }
        return out;
    }

    /** Saves a folder with the label, registers it with the model and reloads the drawer. */
    static void addFolder(MainActivity home, String id, String label) {
        // The folder is saved and registered before reload() runs, so the reload finds it.
        AppFolder folder = AppFolder.getInstance(home, id);
        folder.setLabel(label);
        folder.save(home);
        Model.getInstance(home).registerAppFolder(folder);
        ((AppDrawer) home.findViewById(R.id.appDrawer)).reload();
    }

    @Test
    public void drawerListsLauncherAppsInOrderWithHeaders() {
        // The expected order is the C header, then Calendar and Camera sorted by label, then one
        // blank cell, then the M header with Mail and Maps: seven cells in all.
        assertEquals(List.of("C", "Calendar", "Camera", "", "M", "Mail", "Maps"), cells(home));
    }

    @Test
    public void searchBarNarrowsTheDrawer() {
        home.findViewById(R.id.btnSearch).performClick();
        ((EditText) home.findViewById(R.id.editSearch)).setText("ma");
        assertEquals(List.of("M", "Mail", "Maps"), cells(home));

        home.findViewById(R.id.btnBack).performClick();
        // Back ends the search and brings back all seven cells from the first test.
        assertEquals(7, cells(home).size());
    }

    @Test
    public void searchHighlightsALabelWithSharpS() {
        // The upper-case form of ß is the two-character "SS", so a case-changed copy of this label
        // is longer than the label itself. The search for "e" matches this tile inside "Grüße".
        addFolder(home, "f7", "Spaß & Grüße");
        home.findViewById(R.id.btnSearch).performClick();
        ((EditText) home.findViewById(R.id.editSearch)).setText("e");
        int at = cells(home).indexOf("Spaß & Grüße");

        GridView grid = ((AppDrawer) home.findViewById(R.id.appDrawer)).getGridView();
        View tile = ((FrameLayout) grid.getChildAt(at)).getChildAt(1);
        // Nothing is asserted; the test passes if drawing the highlighted tile completes without
        // throwing.
        tile.draw(new Canvas(Bitmap.createBitmap(tile.getWidth(), tile.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void backKeepsTheHomeScreenButClosesTheTvVariant() {
        home.onBackPressed();
        assertFalse(home.isFinishing());

        TvActivity tv = Robolectric.buildActivity(TvActivity.class).setup().get();
        tv.onBackPressed();
        assertTrue(tv.isFinishing());
    }

    @Test
    public void key1EditsTheSelectedFolder() {
        addFolder(home, "f9", "Games");
        // Laying out first makes the grid's child views exist before focus and selection are set.
        cells(home);
        GridView grid = ((AppDrawer) home.findViewById(R.id.appDrawer)).getGridView();
        // A D-pad user: the window leaves touch mode.
        ReflectionHelpers.callInstanceMethod(grid.getViewRootImpl(), "ensureTouchMode",
                ReflectionHelpers.ClassParameter.from(boolean.class, false));
        grid.requestFocus();
        // Position 5 must hold the Games folder for the assertion below to hold.
        grid.setSelection(5);

        // The 1 key goes to the activity, not to the grid. The activity must turn it into an edit
        // request for the selected folder, whose data string is "appfolder:f9".
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_1));
        Intent edit = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals("appfolder:f9", edit.getDataString());
    }

    @Test
    public void menuOpensOverTheBackdropWhichGoesWithIt() throws InterruptedException {
        View backdrop = home.findViewById(R.id.behindEffectLayer);
        home.findViewById(R.id.btnMenu).performClick();
        // One second of looper time lets the menu's opening steps run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The backdrop shows once the blur finishes on the task thread.
        for (int i = 0; i < 100 && backdrop.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, backdrop.getVisibility());

        // Back closes the menu. The backdrop must then be INVISIBLE and the frameSeries view
        // visible again.
        home.onBackPressed();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.INVISIBLE, backdrop.getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.frameSeries).getVisibility());
    }

    @Test
    public void menuReopenedWhileTheBackdropFadesKeepsItsBackdrop() {
        // commit() writes the preference synchronously, so the activity built on the next line
        // reads "2" when it is created.
        PreferenceManager.getDefaultSharedPreferences(home).edit().putString("tileBgEffect", "2").commit();
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        BehindEffectLayer backdrop = home.findViewById(R.id.behindEffectLayer);
        home.findViewById(R.id.btnMenu).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The menu is reopened right after back, with no idling in between, so it opens while the
        // backdrop is still on its way out.
        home.onBackPressed();
        home.findViewById(R.id.btnMenu).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertEquals(View.VISIBLE, backdrop.getVisibility());
        // The backdrop's first child is an AnimateFrameLayout whose current view must still hold a
        // bitmap, not an empty image.
        ImageView image = (ImageView) ((AnimateFrameLayout) backdrop.getChildAt(0)).getCurrentView();
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void newFolderFromTheMenuJoinsTheDrawer() {
        home.findViewById(R.id.btnMenu).performClick();
        ShadowLooper.idleMainLooper();
        // The menu opens in its own window, and the last view added to the window manager is the
        // menu's root.
        List<View> windows = ((ShadowWindowManagerImpl) shadowOf(home.getWindowManager())).getViews();
        ListView menu = windows.get(windows.size() - 1).findViewById(com.ss.view.R.id.listMenu);
        // Clicks the second row (position 1, id 1). getChildAt(1) needs that row to be laid out
        // after the idle above.
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // The menu item must have started the folder editor for result. Its intent is reused to
        // build a real editor, and its result is passed back as onActivityResult would receive it.
        Intent edit = shadowOf(home).getNextStartedActivityForResult().intent;
        ActivityController<EditAppFolderActivity> editor = Robolectric.buildActivity(EditAppFolderActivity.class, edit).setup();
        EditAppFolderActivityTest.rename(editor.get(), "Games");
        editor.get().onBackPressed();
        shadowOf(home).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor.get()).getResultIntent());

        // The drawer must show the folder's new label once the editor's result has been handled.
        assertTrue(cells(home).contains("Games"));
    }
}
