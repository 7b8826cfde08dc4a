/*
 * Runs the auto-clicker: the AUTO_CLICK action shows its control bar (FloatMenuView); the bar
 * adds points (tasks) as overlay badges, and a run dispatches each enabled point's path as a
 * gesture through the accessibility service, in order, round after round, until the script's
 * mode says stop (1 never, 2 after config.intervalMillis, 3 after config.count rounds), the user
 * stops it, or a gesture fails (unless click_skip_error). A point's settings give its gesture's
 * start delay (durationMs), its duration (clickDurationMs), the pause after it (clickSpacingMs),
 * its extra repeats (clickRandomPixels), its random offset (slideCount, in buildPath) and an app
 * to open before it (profile). The script is saved to and loaded from AutoClickerDbHelper.
 */
package app.autoclick;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.GestureDescription;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;

import com.beyondsw.touchmaster.R;
import com.beyondsw.touchmaster.app.TouchApp;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import accessibility.service.AccessibilityActionHelper;
import app.autoclick.action.ClickAction;
import app.clicker.main.tools.autoclick.model.ClickStep;
import app.screen.IntentUtils;
import app.syvatra.SyvaTraConfig;
import app.touch.overlay.settings.ClickConfig;
import app.touch.overlay.settings.ClickSettings;
import dialog.config.DialogCallback;
import dialog.config.DialogClickListener;
import dialog.config.DialogConfig;
import e.b.c.g.a.cache.AutoClickerDbHelper;
import miveno.MiveNo;

public class AutoClickController implements Handler.Callback {

    public static class Holder {
        public static final AutoClickController INSTANCE = new AutoClickController();
    }

    public static AutoClickController getInstance() {
        return Holder.INSTANCE;
    }

    public Context context;
    public WindowManager windowManager;
    public Handler handler;
    public FloatMenuView menuView;
    public final List<ClickTask> tasks = new ArrayList<>();
    /** The number of points placed, which labels the next one. */
    public int runCount;
    /** 0 the bar is closed, 1 running, 3 stopped. */
    public int state;
    /** The pause that new points start with (click_fre), read when the bar opens and at each run. */
    public long delay;
    public ClickAction config = new ClickAction();
    /** The next point of the round, the taps it has had, the rounds done. */
    public int position, repeat, rounds;
    /** The saved record as last saved or loaded, to tell whether the script has changed. */
    public String savedJson;

    public final AccessibilityService.GestureResultCallback gestureCallback =
            new AccessibilityService.GestureResultCallback() {
                @Override
                public void onCancelled(GestureDescription gestureDescription) {
                    if (state == 1 && !ClickSettings.isSkipErrorEnabled()) {
                        cancelRun();
                    }
                }
            };

    public long getDelay() {
        return delay;
    }

    /** Opens the control bar, unless it is open. */
    public void showNavBar() {
        if (menuView != null && menuView.rootView.getParent() != null) {
            return;
        }
        context = TouchApp.instance;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        handler = new Handler(Looper.getMainLooper(), this);
        delay = ClickSettings.getClickFrequency();
        menuView = new FloatMenuView(context);
        menuView.params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        windowManager.addView(menuView.rootView, menuView.params);
        state = 3;
    }

    public void addTask(ClickTask task) {
        runCount++;
        task.setIndex(runCount);
        task.isValid();
        tasks.add(task);
    }

    public void setTasksPaused(boolean paused) {
        for (ClickTask task : tasks) {
            task.setPaused(paused);
        }
    }

    public void setState(int state) {
        this.state = state;
        if (menuView != null) {
            menuView.setMode(state);
        }
    }

    /**
     * Dispatches the next enabled point's gesture and queues the one after it. A call while not
     * running starts from the first point. Returns false when nothing is left to run: no enabled
     * point, the last round of mode 3 done, or a failed gesture without click_skip_error.
     */
    public boolean runNextTask() {
        if (state != 1) {
            position = 0;
            repeat = 0;
            rounds = 0;
        }
        for (int skipped = 0; skipped <= tasks.size() && !tasks.isEmpty(); skipped++) {
            if (position >= tasks.size()) {
                position = 0;
                rounds++;
                if (config.mode == 3 && rounds >= config.count) {
                    return false;
                }
            }
            ClickTask task = tasks.get(position);
            ClickConfig settings = task.settings;
            if (!settings.enabled) {
                position++;
                continue;
            }
            if (repeat == 0 && !TextUtils.isEmpty(settings.profile)) {
                Intent launch = context.getPackageManager().getLaunchIntentForPackage(settings.profile);
                if (launch != null) {
                    IntentUtils.startIntent(context, launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }
            if (++repeat > settings.clickRandomPixels) {
                position++;
                repeat = 0;
            }
            task.buildPath();
            long duration = Math.max(1L, settings.clickDurationMs);
            if (!dispatch(task, duration) && !ClickSettings.isSkipErrorEnabled()) {
                return false;
            }
            handler.sendEmptyMessageDelayed(1, settings.durationMs + duration + settings.clickSpacingMs);
            return true;
        }
        return false;
    }

    public final boolean dispatch(ClickTask task, long duration) {
        AccessibilityService service = AccessibilityActionHelper.INSTANCE.service;
        if (service == null || Build.VERSION.SDK_INT < 24) {
            return false;
        }
        try {
            GestureDescription gesture = new GestureDescription.Builder()
                    .addStroke(new GestureDescription.StrokeDescription(task.path, task.settings.durationMs, duration))
                    .build();
            return service.dispatchGesture(gesture, gestureCallback, handler);
        } catch (RuntimeException e) {
            // A point dragged off the screen gives a path the system refuses.
            return false;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (state == 1) {
            if (msg.what == 2 || !runNextTask()) {
                cancelRun();
            }
        }
        return true;
    }

    public void cancelRun() {
        if (handler != null) {
            handler.removeMessages(1);
            handler.removeMessages(2);
        }
        setTasksPaused(true);
        setState(3);
    }

    /** Closes the bar and every point, and forgets the script; then the rating card, when due. */
    public void stop() {
        cancelRun();
        for (ClickTask task : tasks) {
            task.prepare();
        }
        tasks.clear();
        runCount = 0;
        if (menuView != null && menuView.rootView.getParent() != null) {
            windowManager.removeViewImmediate(menuView.rootView);
            if (SyvaTraConfig.shouldShowSyvaTra()) {
                handler.postDelayed(new DeferredCallRunnable(menuView), 300);
            }
        }
        menuView = null;
        state = 0;
        config = new ClickAction();
        savedJson = null;
    }

    /** Writes the points and the bar's settings into the script's record, making one if needed. */
    public void saveTasksToConfig() {
        List<ClickStep> steps = new ArrayList<>();
        for (ClickTask task : tasks) {
            ClickStep step = new ClickStep();
            step.type = task instanceof BadgeOverlay ? 1 : 0;
            step.x = task.getX();
            step.y = task.getY();
            step.endX = task.getOffsetX();
            step.endY = task.getOffsetY();
            step.config = task.settings;
            steps.add(step);
        }
        app.clicker.main.tools.autoclick.model.ClickAction record = config.record;
        if (record == null) {
            record = new app.clicker.main.tools.autoclick.model.ClickAction();
            record.id = UUID.randomUUID().toString();
            record.createdAt = System.currentTimeMillis();
            record.enabled = true;
            config.record = record;
        }
        record.name = config.title;
        record.type = config.mode;
        record.repeatCount = config.count;
        record.steps = steps;
    }

    public boolean hasChanges() {
        return savedJson == null ? !tasks.isEmpty() : !savedJson.equals(new Gson().toJson(config.record));
    }

    public void save() {
        saveTasksToConfig();
        config.record.updatedAt = System.currentTimeMillis();
        AutoClickerDbHelper.getInstance().save(config.record);
        savedJson = new Gson().toJson(config.record);
    }

    /**
     * Type 1: the bar is closing with unsaved changes; save them and close, or close without them.
     * then, if given, runs after either.
     */
    public void showConfirmDialog(int type, final Runnable then) {
        DialogConfig.Builder builder = DialogConfig.newBuilder();
        builder.title = context.getString(R.string.autoclick_exit);
        builder.message = context.getString(R.string.autoclick_exit_confirm);
        builder.positiveText = context.getString(R.string.autoclick_save);
        builder.negativeText = context.getString(R.string.autoclick_exit);
        builder.listener = new DialogClickListener() {
            @Override
            public void onConfirm(DialogCallback dialog, int which) {
                if (which == -1) {
                    save();
                }
                stop();
                if (then != null) {
                    then.run();
                }
            }
        };
        new MiveNo(context, builder.build()).show();
    }

    /** Puts a saved script on the bar: its points replace the current ones. */
    public void load(ClickAction item) {
        cancelRun();
        for (ClickTask task : tasks) {
            task.prepare();
        }
        tasks.clear();
        runCount = 0;
        config = item;
        if (item.record != null && item.record.steps != null) {
            for (ClickStep step : item.record.steps) {
                ClickTask task;
                if (step.type == 1) {
                    BadgeOverlay swipe = new BadgeOverlay(context, windowManager);
                    swipe.setX(step.x);
                    swipe.setY(step.y);
                    swipe.secondParams.x = step.endX;
                    swipe.secondParams.y = step.endY;
                    swipe.lineView.setStart(step.x + swipe.firstParams.width / 2, step.y + swipe.firstParams.height / 2);
                    swipe.lineView.setEnd(step.endX + swipe.secondParams.width / 2, step.endY + swipe.secondParams.height / 2);
                    task = swipe;
                } else {
                    CounterBadge tap = new CounterBadge(context, windowManager);
                    tap.setX(step.x);
                    tap.setY(step.y);
                    task = tap;
                }
                if (step.config != null) {
                    task.settings = step.config;
                }
                addTask(task);
            }
        }
        savedJson = item.record == null ? null : new Gson().toJson(item.record);
    }

    /** Opens the bar with a saved script and runs it, as the bar's run button does. */
    public void play(ClickAction item) {
        showNavBar();
        load(item);
        menuView.onClick(menuView.lockIcon);
    }
}
