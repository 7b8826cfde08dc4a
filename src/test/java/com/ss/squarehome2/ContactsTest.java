/*
 * The home screen's contacts panel: the phone's contacts by name with their initials' headers,
 * narrowed by the search bar; clear tiles (effect "2") let the wallpaper through.
 */
package com.ss.squarehome2;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks what the contacts panel's grid shows. cells lays the grid out at a fixed 1080 by 2000 px
 * and reads each cell as its header text, its contact's name, or an empty string.
 * HomeContacts.install has to run before MainActivity is built, so the panel's query sees the
 * names. Native graphics mode makes the tile draw real pixels for the transparency check.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContactsTest {

    private static List<String> cells(MainActivity home) {
        GridView grid = ((Contacts) home.findViewById(R.id.contacts)).getGridView();
        // No window layout pass runs here; without this measure and layout the grid has no
        // children and the list would be empty.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 2000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            FrameLayout cell = (FrameLayout) grid.getChildAt(i);
            HeaderThumbnail header = (HeaderThumbnail) cell.getChildAt(0);
            Object item = grid.getAdapter().getItem(i);
            // A cell with a hidden header and a non-Contact item counts as an empty filler slot.
            out.add(header.getVisibility() == View.VISIBLE ? header.getText()
                    : item instanceof Contacts.Contact ? ((Contacts.Contact) item).name : "");
        }
        return out;
    }

    @Test
    public void panelListsContactsAndTheSearchNarrowsThem() {
        HomeContacts.install("Bob", "anna", "Ben");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Names sort case-insensitively (anna before Ben and Bob), and each initial's group takes
        // four cells here: header A, anna, and two blanks before B starts.
        assertEquals(List.of("A", "anna", "", "", "B", "Ben", "Bob"), cells(home));

        home.findViewById(R.id.btnSearch).performClick();
        ((EditText) home.findViewById(R.id.editSearch)).setText("bo");
        // "bo" matches only Bob, and his B header stays.
        assertEquals(List.of("B", "Bob"), cells(home));
    }

    @Test
    public void clearTilesLetTheWallpaperThrough() {
        HomeContacts.install("Anna");
        // The preference is committed before the activity is built, so the panel reads effect "2"
        // when it creates its tiles.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("tileBgEffect", "2").commit();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        cells(home);
        // Cell 0 is Anna's A header, so cell 1 is her entry and its child 1 is the tile.
        View tile = ((FrameLayout) ((Contacts) home.findViewById(R.id.contacts)).getGridView().getChildAt(1)).getChildAt(1);
        Bitmap shot = Bitmap.createBitmap(tile.getWidth(), tile.getHeight(), Bitmap.Config.ARGB_8888);
        // A red fill first: untouched pixels would stay 0xFFFF0000, so a reading of 0 shows the
        // tile itself wrote transparent pixels.
        shot.eraseColor(0xFFFF0000);
        tile.draw(new Canvas(shot));
        assertEquals(0, shot.getPixel(tile.getWidth() / 2, 6));
    }
}
