/*
 * Checks the one-pixel keep-alive: it turns on the onepxEnableAbove24 switch, registers
 * ScreenStateReceiver, and asserts that screen off starts KeepActivity with a 1-pixel-wide window
 * and that screen on finishes it.
 */
package app.keepalive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.beyondsw.daemon.onepx.KeepActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.keepalive.screen.ScreenStateReceiver;
import e.e.b.n.e_2;

@RunWith(RobolectricTestRunner.class)
public class KeepAliveTest {

    @After
    public void reset() {
        // Removes the switch value the test puts in, so later tests see the default, which is off.
        e_2.b().h.a.clear();
    }

    @Test
    public void screenOffStartsOnePixelActivityAndScreenOnFinishesIt() {
        Application app = RuntimeEnvironment.getApplication();
        // off by default; the remote switch turns it on
        assertFalse(KeepAliveManager.InstanceHolder.instance.config.listener.isOnePixelEnabled());
        e_2.b().h.a.put("onepxEnableAbove24", "1");
        ScreenStateReceiver.register(app);

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // The broadcast is delivered on the main looper, so it has to be idled before the started
        // activity can be read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(KeepActivity.class.getName(), started.getComponent().getClassName());

        // setup runs the activity to resumed with the started intent, so its window attributes are
        // in place before the width is checked.
        ActivityController<KeepActivity> controller = Robolectric.buildActivity(KeepActivity.class, started).setup();
        assertEquals(1, controller.get().getWindow().getAttributes().width);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().isFinishing());
    }
}
