/*
 * The app-folder editor: a renamed folder is saved and its result says so.
 */
package com.ss.squarehome2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Edits an app folder through EditAppFolderActivity, opened with the data URI appfolder:<id>, and
 * checks its result intent and the Model. rename taps list item 0, types into the dialog's
 * android.R.id.edit field and presses the positive button. It idles the main looper after the tap
 * so the dialog exists, and after the confirm so the save runs. A new folder that is left
 * unchanged is gone from the Model once the activity is destroyed.
 */
@RunWith(RobolectricTestRunner.class)
public class EditAppFolderActivityTest {

    /** Taps the folder's name, types the new one and confirms. */
    static void rename(EditAppFolderActivity editor, String name) {
        // Item 0 is the folder's name; tapping it opens the rename dialog.
        editor.getListView().performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static ActivityController<EditAppFolderActivity> open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditAppFolderActivity.class)
                .setData(Uri.parse("appfolder:" + id));
        return Robolectric.buildActivity(EditAppFolderActivity.class, intent).setup();
    }

    @Test
    public void returnsModifiedAfterAChange() {
        EditAppFolderActivity editor = open("f1").get();
        rename(editor, "Games");
        // Going back is what sets the result intent read below.
        editor.onBackPressed();

        Intent result = shadowOf(editor).getResultIntent();
        assertEquals("f1", result.getStringExtra(EditAppFolderActivity.EXTRA_ID));
        assertTrue(result.getBooleanExtra(EditAppFolderActivity.EXTRA_MODIFIED, false));
        // The Model already holds the new label, not just the result intent.
        assertEquals("Games", Model.getInstance(editor).getItem("f1").getLabel());
    }

    @Test
    public void aNewFolderLeftUnchangedIsDiscarded() {
        ActivityController<EditAppFolderActivity> controller = open("f2");
        controller.get().onBackPressed();
        // The default is true, so a missing extra fails this check instead of passing.
        assertFalse(shadowOf(controller.get()).getResultIntent().getBooleanExtra(EditAppFolderActivity.EXTRA_MODIFIED, true));
        // The unchanged folder is checked only after destroy, so its removal is expected to have
        // run by then.
        controller.stop().destroy();
        assertNull(Model.getInstance(controller.get()).getItem("f2"));
    }
}
