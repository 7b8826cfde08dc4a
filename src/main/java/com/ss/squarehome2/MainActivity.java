/*
 * The launcher's home screen (a HOME activity). Its frameSeries holds a top bar (the analog clock,
 * Search and Menu), the app drawer and the contacts panel; behind it lies the backdrop layer.
 * Search slides in the search bar, whose queries narrow the drawer and the contacts; Menu opens a
 * popup menu, with the backdrop behind it, to search or to make a new app folder in the folder
 * editor, after which the drawer lists it. On start, the daily wallpaper runs when a folder is set
 * ("dailyWallpaper"). The tiles' settings take effect when they change. Back closes the search bar
 * and, on the TV variant, the screen.
 */
package com.ss.squarehome2;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ss.dnd.DnD;
import com.ss.view.PopupMenu;

import java.util.UUID;

public class MainActivity extends Activity implements SearchPanel.SearchPanelClient,
        SharedPreferences.OnSharedPreferenceChangeListener {
    private static final int REQUEST_EDIT_FOLDER = 1;

    private static long lastDpadKeyDown;

    private final TilePool tilePool = new TilePool();
    private final DnD dnd = new DnD();
    private boolean started;
    private View frameSeries;
    private AppDrawer appDrawer;
    private Contacts contacts;
    private BehindEffectLayer behindEffectLayer;
    private AnalogClock analogClock;
    private TextSearch textSearch;
    private String searchQuery;

    /**
     * Hands out the drawer's tiles.
     */
    class TilePool {
        TileGeneral retrieve() {
            return new TileGeneral(MainActivity.this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (P.applyDarkTheme(this))
            setTheme(R.style.AppThemeDark);
        super.onCreate(savedInstanceState);
        Tile.init(this);
        Effector.init(this);
        Wallpaper.onCreate(this);

        setContentView(R.layout.activity_main);
        frameSeries = findViewById(R.id.frameSeries);
        appDrawer = findViewById(R.id.appDrawer);
        contacts = findViewById(R.id.contacts);
        behindEffectLayer = findViewById(R.id.behindEffectLayer);
        analogClock = findViewById(R.id.analogClock);
        findViewById(R.id.btnSearch).setOnClickListener(v -> showSearch());
        findViewById(R.id.btnMenu).setOnClickListener(v -> openMenu());
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        started = true;
        analogClock.start();
        String folder = P.getString(this, "dailyWallpaper", null);
        if (folder != null)
            new Thread(new DailyWallpaper(this, folder), "DailyWallpaper").start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Wallpaper.onResume();
    }

    @Override
    protected void onStop() {
        started = false;
        analogClock.stop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
        Wallpaper.onDestroy(this);
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if (key == null)
            return;
        if (key.startsWith("appdrawer"))
            appDrawer.updateStyle();
        else if (key.equals("showNameOnPhoto"))
            contacts.setShowNameOnPhoto(prefs.getBoolean(key, false));
        else if (key.startsWith("contacts"))
            contacts.updateStyle();
    }

    /**
     * The home screen stays on back; the TV variant closes.
     */
    protected boolean finishOnBackPressed() {
        return false;
    }

    @Override
    public void onBackPressed() {
        if (PopupMenu.isShowing())
            PopupMenu.dismiss();
        else if (textSearch != null)
            dismissPanel();
        else if (finishOnBackPressed())
            finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    lastDpadKeyDown = SystemClock.uptimeMillis();
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Key 1 edits the drawer's selected item (the hint its cell shows): a folder in the folder
     * editor, an app in its details screen; not while item menus are off and the layout is locked.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_1
                && !(P.getBoolean(this, "appdrawerDisableItemMenu", false) && isLocked())) {
            GridView grid = appDrawer.getGridView();
            Object item = grid.hasFocus() ? grid.getSelectedItem() : null;
            if (item instanceof Item) {
                if (((Item) item).isFolder())
                    editFolder(((Item) item).getId());
                else
                    ((Item) item).showDetails(this);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * When a D-pad key was last pressed (uptime), 0 if never.
     */
    public static long getLastDpadKeyDown() {
        return lastDpadKeyDown;
    }

    /**
     * This home screen has no multi-select of tiles.
     */
    public boolean isSelectionMode() {
        return false;
    }

    /**
     * The layout is locked against changes when "locked" is on.
     */
    public boolean isLocked() {
        return P.getBoolean(this, "locked", false);
    }

    /**
     * No layout of this home screen pops up over the pages; the menu is a PopupMenu.
     */
    public boolean isLayoutPoppedUp() {
        return false;
    }

    /**
     * This home screen has one page and no page manager.
     */
    public boolean isPageManagerOpen() {
        return false;
    }

    public boolean isStarted() {
        return started;
    }

    public TilePool getTilePool() {
        return tilePool;
    }

    public DnD getDnD() {
        return dnd;
    }

    public View getFrameSeries() {
        return frameSeries;
    }

    public void invalidateAllBgEffectedTiles() {
        appDrawer.invalidateTiles();
        contacts.invalidateTiles();
    }

    /**
     * The search query now applied (upper-cased), or null.
     */
    String getSearchQuery() {
        return searchQuery;
    }

    void showSearch() {
        if (textSearch != null)
            return;
        textSearch = new TextSearch(this, this);
        ((ViewGroup) findViewById(R.id.layoutSearch)).addView(textSearch,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void dismissPanel() {
        if (textSearch != null) {
            ((ViewGroup) findViewById(R.id.layoutSearch)).removeView(textSearch);
            textSearch = null;
        }
    }

    @Override
    public void onSearch(String query) {
        searchQuery = query;
        appDrawer.search(query);
        contacts.search(query);
    }

    private void openMenu() {
        behindEffectLayer.applyBehindEffect(this);
        CharSequence[] entries = {getString(R.string.home_search), getString(R.string.home_new_folder)};
        PopupMenu.open(this, this, frameSeries, null, null, entries, null, PopupMenu.COLOR_FILTER_NONE, 0, 0,
                false, 0, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (position == 0)
                            showSearch();
                        else
                            newFolder();
                    }
                }, new PopupMenu.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        behindEffectLayer.clearBehindEffect(MainActivity.this, 250, false);
                    }
                });
    }

    private void newFolder() {
        editFolder(UUID.randomUUID().toString());
    }

    private void editFolder(String id) {
        Intent intent = new Intent(this, EditAppFolderActivity.class).setData(Uri.parse("appfolder:" + id));
        startActivityForResult(intent, REQUEST_EDIT_FOLDER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_EDIT_FOLDER && resultCode == RESULT_OK && data != null
                && data.getBooleanExtra(EditAppFolderActivity.EXTRA_MODIFIED, false)) {
            appDrawer.reload();
        }
    }
}
