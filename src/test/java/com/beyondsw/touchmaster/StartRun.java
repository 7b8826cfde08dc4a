/*
 * Starts the app as Android would: the Application from the manifest, the launcher Activity and
 * the service it starts; then prints the screen's texts, the overlay windows, the service's
 * notification, and writes a screenshot of the launcher screen; then the user picks a picture of
 * their own as the dot in Dot style, and the dot's image is printed.
 */
package com.beyondsw.touchmaster;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.beyondsw.touchmaster.dot.DotStart;
import com.beyondsw.touchmaster.ui.DotStyleSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import app.navbar.TouchDotController;
import app.quickpanel.FloatingDot;

/**
 * NATIVE graphics mode makes Bitmap, Canvas and PNG compression produce real pixels, so the
 * screenshot and the 40x40 picture are actual images.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The activity class is read from the launch intent, so the run follows whichever activity
        // the manifest marks as the launcher.
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        // Work posted during setup runs before the screen's texts are read.
        ShadowLooper.idleMainLooper();
        System.out.println("Launcher screen: " + activity.getClass().getName());
        printTexts(activity.getWindow().getDecorView(), "  ");

        Intent service;
        // The started-service queue is read until empty, and each service is created and given one
        // start command in turn.
        while ((service = Shadows.shadowOf(app).getNextStartedService()) != null) {
            System.out.println("Service started: " + service.getComponent().getClassName());
            Robolectric.buildService(Class.forName(service.getComponent().getClassName())
                    .asSubclass(android.app.Service.class), service).create().startCommand(0, 1);
        }
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : Shadows.shadowOf(nm).getAllNotifications()) {
            // Title and text come from the notification's extras, and a missing one prints as
            // null.
            System.out.println("Notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        // Idling lets windows added by posted work exist before the window manager is asked for
        // its views.
        ShadowLooper.idleMainLooper();
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        for (View window : windows) {
            // The activity's own decor view is also in the window manager's list, so it is skipped
            // to print only overlays.
            if (window != activity.getWindow().getDecorView()) {
                System.out.println("Overlay window: " + window.getClass().getName()
                        + " " + window.getWidth() + "x" + window.getHeight());
                printTexts(window, "  ");
            }
        }

        View root = activity.getWindow().getDecorView();
        // Math.max(1, ...) keeps createBitmap valid when the decor view reports a width or height
        // of 0, since a bitmap needs each dimension to be at least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, which is the project root
        // under Maven, so the file lands in target.
        File file = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());

        // The user opens Dot style, taps the custom image and the media picker answers with a picture.
        File picture = new File(app.getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The click on the item showing the style string should start the Dot style screen; that
        // intent is taken from the launcher activity's shadow and built into a running activity.
        DotStart.itemWithText(root, app.getString(R.string.style)).performClick();
        Activity dotStyle = Robolectric.buildActivity(DotStyleSettingActivity.class,
                Shadows.shadowOf(activity).getNextStartedActivity()).setup().get();
        dotStyle.findViewById(R.id.style_custom).performClick();
        // The pending for-result request is answered with RESULT_OK and the picture's file URI, so
        // the activity's result handler gets the request code it used itself.
        Shadows.shadowOf(dotStyle).receiveResult(Shadows.shadowOf(dotStyle).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Idling runs any loading posted after the result, so the dot's image is set before it is
        // read.
        ShadowLooper.idleMainLooper();
        // The dot is reached through the controller's singleton, and the cast expects its view to
        // be a FloatingDot. The printed path is the cus_dot file in filesDir.
        Drawable image = ((FloatingDot) TouchDotController.getInstance().getDotView()).dotView.imageView.getDrawable();
        System.out.println("Dot image: " + image.getIntrinsicWidth() + "x" + image.getIntrinsicHeight()
                + " from " + new File(app.getFilesDir(), "cus_dot"));
    }

    /**
     * Walks the tree depth first with the same indent at every depth. A view that is not VISIBLE
     * prunes its whole subtree, and any TextView subclass with non-empty text is printed.
     */
    private static void printTexts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + "text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent);
            }
        }
    }
}
