/*
 * A host app's part for each of the launcher kit's jobs, in turn: it puts up the widget picker,
 * the colour picker, the preference widgets, an app's notification panel, an icon pack's icons,
 * the calendar and adaptive icon drawables, drag and drop, the animated and drawer views, the
 * launch logger's ranking and the gesture and sensor detectors, acts as a user would, and prints
 * what each gave back.
 */
package com.ss;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.service.notification.StatusBarNotification;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ss.colorpicker.ColorPreference;
import com.ss.dnd.DefaultDropTargetSelector;
import com.ss.dnd.DnD;
import com.ss.dnd.DnDTest;
import com.ss.dnd.StandardDraggable;
import com.ss.iconpack.IconPack;
import com.ss.iconpack.SampleIconPack;
import com.ss.launcher.counter.NotiCounter;
import com.ss.launcher.counter.NotiListener;
import com.ss.launcher.counter.NotificationsPanel;
import com.ss.launcher.counter.NotificationsPanelTest;
import com.ss.launcher.drawable.MyAdaptiveIconDrawable;
import com.ss.launcher.drawable.SquirclePathFactory;
import com.ss.launcher.logger.Logger;
import com.ss.utils.DipPreference;
import com.ss.utils.EditTextPreference;
import com.ss.utils.FloatPreference;
import com.ss.utils.GeoSensorEventDetector;
import com.ss.utils.Gesture;
import com.ss.utils.IntegerPreference;
import com.ss.utils.ListPreference;
import com.ss.utils.MultiSelectListPreference;
import com.ss.view.AnimateFrameLayout;
import com.ss.view.DrawerOnLeftLayout;
import com.ss.widgetpicker.PickWidgetActivity;
import com.ss.widgetpicker.PickWidgetActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.SensorEventBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Runs under Robolectric so the Android classes work on a plain JVM; NATIVE graphics mode makes
 * Canvas drawing produce real pixels, which the pixel() samples below depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KitExampleRun {

    /** The host's settings screen holding the kit's preference widgets. */
    public static class Settings extends PreferenceActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The preferences are added in a fixed order, and run() opens them by list position: 0
            // colour, 1 columns, 2 scale, 3 margin, 4 label, 5 theme, 6 pages. Reordering or
            // inserting an add call here shifts every openPreference index in run().
            PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
            add(screen, new ColorPreference(this, null), "color", "Tile colour");
            IntegerPreference columns = new IntegerPreference(this);
            columns.init(2, 10, 1);
            add(screen, columns, "columns", "Columns");
            FloatPreference scale = new FloatPreference(this);
            scale.init(0, 4, 1);
            add(screen, scale, "scale", "Icon scale");
            // An empty AttributeSet built by Robolectric is passed to the constructors that take
            // one, where ColorPreference and the list preferences get null instead.
            DipPreference margin = new DipPreference(this, Robolectric.buildAttributeSet().build());
            margin.init(0, 48, 4);
            add(screen, margin, "margin", "Margin");
            // The empty braces make an anonymous subclass with no overrides, so it behaves exactly
            // as EditTextPreference.
            add(screen, new EditTextPreference(this, Robolectric.buildAttributeSet().build()) { }, "label", "Label");
            ListPreference theme = new ListPreference(this, null) {
                // The dialog keeps the list as contentView: createCustomDialogView answers true
                // and getCustomDialogView hands contentView back with nothing wrapped around it.
                @Override
                protected boolean createCustomDialogView() {
                    return true;
                }

                @Override
                protected View getCustomDialogView(CharSequence title, View contentView) {
                    return contentView;
                }
            };
            // Entries and entry values are parallel arrays, so the label at an index stores the
            // value at the same index; run() taps index 1, which stores "dark".
            theme.setEntries(new CharSequence[]{"Light", "Dark", "Black"});
            theme.setEntryValues(new CharSequence[]{"light", "dark", "black"});
            add(screen, theme, "theme", "Theme");
            MultiSelectListPreference pages = new MultiSelectListPreference(this, null);
            pages.setEntries(new CharSequence[]{"Apps", "Contacts", "Widgets"});
            pages.setEntryValues(new CharSequence[]{"apps", "contacts", "widgets"});
            add(screen, pages, "pages", "Pages");
            setPreferenceScreen(screen);
        }

        /**
         * The key set here is the SharedPreferences key that run() reads back after each dialog is
         * confirmed.
         */
        private static void add(PreferenceScreen screen, Preference p, String key, String title) {
            p.setKey(key);
            p.setTitle(title);
            screen.addPreference(p);
        }
    }

    /**
     * Depth-first, pre-order search: the view itself is tested before its children, children are
     * tried in child order, and the first match wins. It returns null when nothing in the tree has
     * the type.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v))
            return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        return null;
    }

    /**
     * Collects text depth-first into out and returns out. EditText and Button are TextViews too,
     * so they are included. Only each view's own visibility is checked, so a visible child inside
     * a hidden parent is still collected.
     */
    private static List<String> texts(View v, List<String> out) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).getText().length() > 0)
            out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                texts(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    /**
     * Runs the main-looper tasks that are due now; dialogs shown, clicks handled and values saved
     * through posted work only take effect after this.
     */
    private static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /**
     * Draws d into a fresh size-by-size ARGB_8888 bitmap and returns one packed ARGB pixel.
     * setBounds leaves d with these bounds afterwards; pixel(adaptive, 96, 48, 48) samples the
     * centre of a 96 px square.
     */
    private static int pixel(Drawable d, int size, int x, int y) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, size, size);
        d.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    /**
     * Clicks the row at position in the settings list, with no row view, and returns the most
     * recently shown dialog. If the click showed none, that is an earlier dialog.
     */
    private static Dialog openPreference(Settings settings, int position) {
        settings.getListView().performItemClick(null, position, 0);
        idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void run() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A bare Activity brought through create, start and resume; it hosts the panel, the icon
        // views, the drag boxes, the animated views and the gesture detector below.
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        System.out.println("== Launcher kit example ==");

        // 1. Widget picker: the host allocates id 7 and starts the picker for a result.
        AppWidgetManager awm = AppWidgetManager.getInstance(app);
        // clock is kept in a variable because the same provider object is later recorded as bound
        // to id 7.
        AppWidgetProviderInfo clock = PickWidgetActivityTest.provider("com.example.clock", "com.example.clock.ClockWidget", "Clock");
        shadowOf(awm).addInstalledProvidersForProfile(Process.myUserHandle(), clock);
        shadowOf(awm).addInstalledProvidersForProfile(Process.myUserHandle(),
                PickWidgetActivityTest.provider("com.example.notes", "com.example.notes.NoteWidget", "Notes"));
        Activity picker = Robolectric.buildActivity(PickWidgetActivity.class,
                new Intent(app, PickWidgetActivity.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7)).setup().get();
        idle();
        System.out.println("Widget picker shows: " + texts(picker.findViewById(android.R.id.content), new ArrayList<>()));
        ((View) PickWidgetActivityTest.findText(picker.getWindow().getDecorView(), "Clock").getParent()).performClick();
        ShadowActivity shadowPicker = shadowOf(picker);
        // Takes the intent the picker started for a result. The same intent object is later handed
        // back through receiveResult.
        Intent ask = shadowPicker.getNextStartedActivityForResult().intent;
        System.out.println("  tapped Clock: the picker asks the system to bind (" + ask.getAction() + ")");
        // The binding is recorded before the result is delivered. Whatever the picker reads about
        // id 7 while handling the result, and the print below, then finds clock bound to it.
        shadowOf(awm).addBoundWidget(7, clock);
        // This plays the system's part: the picker's result handler gets RESULT_OK for the bind
        // request it made.
        shadowPicker.receiveResult(ask, Activity.RESULT_OK, new Intent());
        // These are the code and intent the picker passed to setResult; -1 prints if the extra is
        // absent.
        System.out.println("  allowed: result " + (shadowPicker.getResultCode() == Activity.RESULT_OK ? "OK" : "cancelled")
                + ", widget id " + shadowPicker.getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1)
                + " bound to " + awm.getAppWidgetInfo(7).provider.flattenToShortString());

        // 2. Colour picker and the preference widgets on the host's settings screen.
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        idle();
        Dialog dialog = openPreference(settings, 0);
        ((EditText) dialog.findViewById(com.ss.colorpicker.R.id.editARGB)).setText("FF4CAF50");
        dialog.findViewById(com.ss.colorpicker.R.id.btnOk).performClick();
        idle();
        Map<String, ?> stored = PreferenceManager.getDefaultSharedPreferences(app).getAll();
        // Integer.toHexString prints the int unsigned, so a stored 0xFF4CAF50, negative as an int,
        // prints as ff4caf50.
        System.out.println("Colour picker: typed FF4CAF50, OK -> stored color=" + Integer.toHexString((Integer) stored.get("color")));

        // Position 1 is the columns preference. The cast to AlertDialog gives access to getButton
        // below.
        AlertDialog numberDialog = (AlertDialog) openPreference(settings, 1);
        View tuner = numberDialog.findViewById(com.ss.view.R.id.tuner);
        long t = SystemClock.uptimeMillis();
        // The drag runs along the tuner's bottom pixel row, from half to three quarters of its
        // width. All three events share down time t, with event times 50 ms apart.
        int y = tuner.getHeight() - 1;
        tuner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, tuner.getWidth() / 2f, y, 0));
        tuner.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, tuner.getWidth() * 0.75f, y, 0));
        tuner.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, tuner.getWidth() * 0.75f, y, 0));
        // The box is read before OK is pressed, so shown is the value the drag produced, whatever
        // is stored afterwards.
        String shown = ((EditText) numberDialog.findViewById(com.ss.view.R.id.editValue)).getText().toString();
        numberDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        System.out.println("Number preference: dragged the tuner to 3/4 -> box shows " + shown + ", stored columns="
                + PreferenceManager.getDefaultSharedPreferences(app).getInt("columns", -1));
        // typed and keys are parallel and line up with positions 2, 3 and 4. getAll().get prints
        // whatever type each preference stored, using that type's own toString.
        String[] typed = {"2.5", "16", "Home"};
        String[] keys = {"scale", "margin", "label"};
        for (int i = 0; i < 3; i++) {
            AlertDialog d = (AlertDialog) openPreference(settings, 2 + i);
            ((EditText) d.findViewById(com.ss.view.R.id.editValue)).setText(typed[i]);
            d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            System.out.println("  " + keys[i] + ": typed " + typed[i] + " -> stored "
                    + PreferenceManager.getDefaultSharedPreferences(app).getAll().get(keys[i]));
        }
        dialog = openPreference(settings, 5);
        ListView choices = find(dialog.getWindow().getDecorView(), ListView.class);
        // Row 1 is "Dark". No OK button is pressed for this list: the stored theme is read
        // straight after the tap and one idle.
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        idle();
        System.out.println("Radio list: tapped Dark -> stored theme="
                + PreferenceManager.getDefaultSharedPreferences(app).getString("theme", null));
        AlertDialog multi = (AlertDialog) openPreference(settings, 6);
        choices = find(multi.getWindow().getDecorView(), ListView.class);
        // Rows 0 and 2 are ticked, "Apps" and "Widgets"; the choice is stored only once the
        // positive button is clicked.
        choices.performItemClick(choices.getChildAt(0), 0, 0);
        choices.performItemClick(choices.getChildAt(2), 2, 2);
        multi.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        System.out.println("Multi-select: ticked Apps and Widgets -> stored pages="
                + PreferenceManager.getDefaultSharedPreferences(app).getString("pages", null));

        // 3. An app's notifications: the system binds the listener once access is given.
        NotiListener.Service listener = Robolectric.buildService(NotiListener.Service.class).create().get();
        // The service is created and onListenerConnected is called by hand; the shadow then
        // reports the two notifications added next as active.
        listener.onListenerConnected();
        shadowOf(listener).addActiveNotification("com.example.mail", 1, NotificationsPanelTest.message(launcher, "Anna: lunch?"));
        shadowOf(listener).addActiveNotification("com.example.mail", 2, NotificationsPanelTest.message(launcher, "Ben: report"));
        List<StatusBarNotification> mail = new ArrayList<>();
        NotiCounter.getStatusBarNotifications(SampleIconPack.MAIL, null, mail, true, true);
        System.out.println("Notification count of Mail: " + mail.size() + " (listener bound: " + NotiListener.isBound() + ")");
        NotificationsPanel panel = new NotificationsPanel(launcher,
                NotificationsPanelTest.app(launcher, "com.example.mail", "com.example.mail.Inbox"), null);
        panel.open("Mail", null, "Open Mail");
        idle();
        List<View> windows = ((ShadowWindowManagerImpl) shadowOf(launcher.getWindowManager())).getViews();
        // The panel's window is taken to be the last view added to the activity's window manager,
        // so any other window opened after panel.open would be read instead.
        View panelWindow = windows.get(windows.size() - 1);
        ListView rows = panelWindow.findViewById(com.ss.launcher.kit.R.id.listItems);
        System.out.println("  panel shows " + rows.getAdapter().getCount() + " rows (the app, then its notifications): "
                + texts(panelWindow, new ArrayList<>()));
        panelWindow.findViewById(com.ss.launcher.kit.R.id.btnClearAll).performClick();
        // The count comes from the listener's own active notifications, so it shows what Clear all
        // removed there.
        System.out.println("  Clear all -> notifications left: " + listener.getActiveNotifications().length);
        panel.dismiss();
        idle();

        // 4. An icon pack's icons and the calendar and adaptive icon drawables.
        SampleIconPack.install(app);
        System.out.println("Icon pack loaded: " + IconPack.loadIconPack(app, SampleIconPack.PACKAGE));
        Drawable own = new ColorDrawable(0xFF9E9E9E);
        // The identity check tells the fallback apart: getIcon handing back own itself prints "its
        // own". Otherwise the cast assumes the pack gave a ColorDrawable.
        Drawable mailIcon = IconPack.getIcon(app, own, SampleIconPack.MAIL);
        System.out.println("  Mail's icon: " + (mailIcon == own ? "its own" : "the pack's, colour "
                + Integer.toHexString(((ColorDrawable) mailIcon).getColor())));
        Drawable calendar = IconPack.getIcon(app, own, SampleIconPack.CALENDAR);
        ImageView calendarView = new ImageView(launcher);
        // The calendar drawable is put on screen in an ImageView before sampling, so it is
        // attached to a view and window like a real icon.
        launcher.setContentView(calendarView);
        calendarView.setImageDrawable(calendar);
        idle();
        int day = java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH);
        calendar.draw(new Canvas(Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)));
        // Thread.sleep waits real time. Robolectric's paused clock does not move, so the first
        // draw, this pause and the idle give any background or posted work a chance to finish
        // before the centre pixel is read.
        Thread.sleep(300);
        idle();
        // The centre pixel of a 48 px square is printed beside SampleIconPack.calendarColor(day)
        // for the same day of the month, so the two can be compared by eye.
        System.out.println("  Calendar's icon: " + calendar.getClass().getSimpleName() + ", day " + day + " drawn as "
                + Integer.toHexString(pixel(calendar, 48, 24, 24)) + " (the pack's cal_" + day + " is "
                + Integer.toHexString(SampleIconPack.calendarColor(day)) + ")");
        IconPack.loadIconPack(app, null);
        MyAdaptiveIconDrawable adaptive = new MyAdaptiveIconDrawable(new ColorDrawable(0xFF2196F3),
                new ColorDrawable(0xFFFFEB3B), new SquirclePathFactory());
        // The centre pixel and one near the corner of a 96 px square are printed, the first inside
        // the squircle outline and the second near the square's edge.
        System.out.println("Adaptive icon (squircle): centre " + Integer.toHexString(pixel(adaptive, 96, 48, 48))
                + ", corner " + Integer.toHexString(pixel(adaptive, 96, 1, 1)));

        // 5. Drag and drop between two views of the host screen.
        DnDTest.Box source = new DnDTest.Box(launcher), target = new DnDTest.Box(launcher);
        android.widget.LinearLayout row = new android.widget.LinearLayout(launcher);
        // The steps repeat DnDTest.dndBetween and its first test, with one move straight onto the
        // target. The ACTION_DOWN is fed to dnd before readyToDrag, as in those tests.
        row.addView(source, 100, 100);
        row.addView(target, 100, 100);
        launcher.setContentView(row);
        idle();
        DefaultDropTargetSelector selector = new DefaultDropTargetSelector();
        selector.put(source);
        selector.put(target);
        DnD dnd = new DnD();
        dnd.set(launcher, selector, 8);
        int[] from = DnDTest.center(source), to = DnDTest.center(target);
        dnd.onTouchEvent(DnDTest.touch(MotionEvent.ACTION_DOWN, from[0], from[1]));
        StandardDraggable item = new StandardDraggable();
        item.setDragImage(new ColorDrawable(0xFF3F51B5));
        item.setExtraObject("Mail");
        Rect bounds = new Rect();
        source.getGlobalVisibleRect(bounds);
        dnd.readyToDrag(source, item, bounds, true, true);
        dnd.onTouchEvent(DnDTest.touch(MotionEvent.ACTION_MOVE, to[0], to[1]));
        dnd.onTouchEvent(DnDTest.touch(MotionEvent.ACTION_UP, to[0], to[1]));
        System.out.println("Drag and drop: target heard " + target.heard + ", source heard " + source.heard);

        // 6. The animated and drawer views.
        AnimateFrameLayout frame = new AnimateFrameLayout(launcher);
        for (String page : new String[]{"Page 1", "Page 2"}) {
            TextView text = new TextView(launcher);
            text.setText(page);
            frame.addView(text);
        }
        DrawerOnLeftLayout drawer = new DrawerOnLeftLayout(launcher);
        TextView drawerContent = new TextView(launcher);
        drawerContent.setText("Drawer");
        drawer.addView(drawerContent, new FrameLayout.LayoutParams(200, 300));
        android.widget.LinearLayout column = new android.widget.LinearLayout(launcher);
        column.setOrientation(android.widget.LinearLayout.VERTICAL);
        // The frame is 300 by 200 px and the drawer 300 by 300 px, stacked in one vertical column
        // that replaces the earlier content view.
        column.addView(frame, 300, 200);
        column.addView(drawer, 300, 300);
        launcher.setContentView(column);
        idle();
        frame.switchToTheNext(AnimateFrameLayout.ROTATE_UP);
        // Advances the fake clock by one second and runs every task due in that time, so the
        // turn's animation has finished before getCurrentView is read.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        System.out.println("Animated frame: after a turn up it shows " + ((TextView) frame.getCurrentView()).getText());
        drawer.open(false);
        int opened = drawer.getStatus();
        drawer.close(false);
        // getStatus is printed as a raw int, once after open(false) and once after close(false).
        System.out.println("Drawer: open -> status " + opened + ", close -> status " + drawer.getStatus());

        // 7. The launch logger's ranking.
        Logger logger = new Logger(app, null);
        logger.load();
        // Six launches: mail three times, chat twice, camera once.
        for (String launched : new String[]{"mail", "chat", "mail", "camera", "mail", "chat"})
            logger.writeLog("com.example." + launched);
        // A second Logger loads from scratch, so the ranking shows only what the first one saved.
        Logger restarted = new Logger(app, null);
        restarted.load();
        List<Map.Entry<String, Float>> ranking = new ArrayList<>(restarted.getCurrentScores().entrySet());
        // Float.compare(b, a) sorts by score from highest to lowest. List.sort is stable, so equal
        // scores keep the map's entry order.
        ranking.sort((a, b) -> Float.compare(b.getValue(), a.getValue()));
        System.out.println("Launch ranking: " + ranking);

        // 8. The gesture and sensor detectors.
        final List<String> heard = new ArrayList<>();
        Gesture gesture = new Gesture();
        gesture.initialize(launcher, new Handler(Looper.getMainLooper()), 30, 0, new Gesture.GestureListener() {
            public void onGesture(String code) { heard.add("gesture " + code); }
            public void onMultiTap(int count) { heard.add("taps " + count); }
            public boolean hasMultiTapAction() { return true; }
        });
        // The path is a swipe: down at (100, 300), 100 px right to (200, 300), then 150 px up to
        // (200, 150), and release, with each event 50 ms after the last.
        t = SystemClock.uptimeMillis();
        gesture.onDispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        gesture.onDispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, 300, 0));
        gesture.onDispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 200, 150, 0));
        gesture.onDispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 200, 150, 0));
        // One second of fake time runs any callbacks the detector posted with a delay, so they
        // land in heard before the sensor events.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSm = shadowOf(sm);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The accelerometer is registered on the shadow manager before onCreate, so the detector
        // finds one when it looks the sensor up.
        shadowSm.addSensor(accelerometer);
        GeoSensorEventDetector detector = new GeoSensorEventDetector();
        detector.onCreate(app, new GeoSensorEventDetector.GeoSensorEventListener() {
            public void onGeoSensorChanged(int x, int y, int z) { }
            public void onGeoSensorEvent(int e) { heard.add(e == GeoSensorEventDetector.EVENT_SCREEN_DOWN ? "face down"
                    : e == GeoSensorEventDetector.EVENT_SCREEN_UP ? "face up" : "shake"); }
        });
        detector.startDetection();
        // Forty readings of -9.8 on z, gravity pulling against the screen's normal, i.e. the phone
        // lying face down. They have timestamps 0 to 39 and are about 10 ms of real time apart.
        for (int i = 0; i < 40; i++) {
            shadowSm.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[]{0, 0, -9.8f}).setTimestamp(i).build());
            Thread.sleep(10);
        }
        // Four readings swing x between +25 and -25 (i = 0, 1, 2, 3 gives 25, -25, 25, -25) while
        // z stays at -9.8, with timestamps 100 to 103.
        for (int i = 0; i < 4; i++)
            shadowSm.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[]{i % 2 == 0 ? 25 : -25, 0, -9.8f}).setTimestamp(100 + i).build());
        detector.stopDetection();
        // heard lists gestures, taps and sensor events in the order the listeners were called.
        System.out.println("Detectors: swipe right then up, phone laid face down, then shaken -> " + heard);
    }
}
