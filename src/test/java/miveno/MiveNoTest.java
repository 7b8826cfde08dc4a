/*
 * Builds MiveNo dialogs from DialogConfig builders in an application context and checks what they
 * show and how they close. A closed dialog shows as its root view having no parent. Buttons report
 * their DialogInterface constant to the click listener, and dismissing depends on the config:
 * hasNegative for the negative button, canceledOnTouchOutside for the back key. JUnit creates a
 * new instance for each test, so clicks starts empty every time.
 */
package miveno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import dialog.config.DialogConfig;

@RunWith(RobolectricTestRunner.class)
public class MiveNoTest {
    final Context context = RuntimeEnvironment.getApplication();
    final List<Integer> clicks = new ArrayList<>();

    /**
     * Sets up a message dialog with all three buttons and cancelable false. Each test that uses it
     * gets a fresh builder it can change before build().
     */
    private DialogConfig.Builder messageDialog() {
        // As the recording part builds its microphone dialog.
        DialogConfig.Builder builder = DialogConfig.newBuilder();
        builder.type = 4;
        builder.cancelable = false;
        builder.title = "Microphone";
        builder.message = "Allow the microphone?";
        builder.positiveText = "Settings";
        builder.negativeText = "Without sound";
        builder.neutralText = "Later";
        builder.clickListener = (dialog, which) -> clicks.add(which);
        return builder;
    }

    @Test
    public void showsWhatTheConfigSaysAndAButtonReportsAndDismisses() {
        MiveNo dialog = new MiveNo(context, messageDialog().build());
        // The first show() returns true; a second one while the dialog is already showing returns
        // false.
        assertTrue(dialog.show());
        assertFalse(dialog.show());

        // The title goes into android.R.id.title, and the message becomes the first child of the
        // android.R.id.content frame.
        assertEquals("Microphone", ((TextView) dialog.root.findViewById(android.R.id.title)).getText().toString());
        FrameLayout content = dialog.root.findViewById(android.R.id.content);
        assertEquals("Allow the microphone?", ((TextView) content.getChildAt(0)).getText().toString());
        assertEquals("Settings", dialog.positiveButton.getText().toString());
        assertEquals("Without sound", dialog.negativeButton.getText().toString());
        assertEquals("Later", dialog.neutralButton.getText().toString());
        // The neutral button is visible because neutralText is set.
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());

        dialog.positiveButton.performClick();
        assertEquals(List.of(DialogInterface.BUTTON_POSITIVE), clicks);
        // A positive click is reported once and detaches the root, which closes the dialog.
        assertNull(dialog.root.getParent());
    }

    @Test
    public void buttonThatDoesNotDismissAndBackKey() {
        DialogConfig.Builder builder = messageDialog();
        // With hasNegative cleared, the negative button still shows and reports its click but
        // leaves the dialog open.
        builder.hasNegative = false;
        MiveNo dialog = new MiveNo(context, builder.build());
        dialog.show();

        dialog.negativeButton.performClick();
        assertEquals(List.of(DialogInterface.BUTTON_NEGATIVE), clicks);
        assertNotNull(dialog.root.getParent());

        // Back is sent to the root as a key-up. It closes this dialog even though cancelable is
        // false; the last test shows that back follows canceledOnTouchOutside instead.
        dialog.root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertNull(dialog.root.getParent());
    }

    @Test
    public void viewContentAndBackIgnoredWhenOutsideTapsMayNotClose() {
        // As the share panel builds its dialog: a content view, no buttons, no outside dismiss.
        DialogConfig.Builder builder = DialogConfig.newBuilder();
        View panel = new View(context);
        builder.contentView = panel;
        builder.title = "Share";
        builder.canceledOnTouchOutside = false;
        MiveNo dialog = new MiveNo(context, builder.build());
        dialog.show();

        // A content view takes the place of a message as the content frame's first child.
        assertEquals(panel, ((FrameLayout) dialog.root.findViewById(android.R.id.content)).getChildAt(0));
        // With no button texts set, the positive button is GONE.
        assertEquals(View.GONE, dialog.positiveButton.getVisibility());
        dialog.root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertNotNull(dialog.root.getParent());
        // An explicit dismiss() still closes the dialog that back left open, and returns true.
        assertTrue(dialog.dismiss());
    }
}
