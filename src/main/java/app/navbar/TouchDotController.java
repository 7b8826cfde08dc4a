/*
 * Runs a floating dot overlay and its pop-up FloatMenu as one shared singleton. start() registers
 * for settings, overlay-permission and EventBus changes, then builds the dot and the menu. Dot
 * clicks go through a double-click window on the shared handler to handleTap, onDoubleClickAction
 * or handleLongPress, which pass the configured GestureAction code to MediaSessionCompat.runAction. The
 * same main-looper handler carries message 1, which fades the idle dot, and message 2, which
 * dismisses the capture panel. Settings updates come in through onSettingChanged and applySetting
 * and change the dot's style, colour and size or the menu's background and items. handler is
 * assigned only in start(), and showDot, cancelShowTimer, resetAutoHideTimer and the click
 * listener use it without a null check, so start() must run before any of them.
 */
package app.navbar;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.AppOpsManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import androidx.core.graphics.ColorUtils;

import com.beyondsw.lib.common.viewpager.ViewPager;
import com.beyondsw.touchmaster.app.TouchApp;
import com.beyondsw.touchmaster.config.ConfigProvider;
import com.beyondsw.touchmaster.guide.SilentPerGuideActivity;
import com.beyondsw.touchmaster.widget.TouchDotLayout;
import com.ss.squarehome2.R;

import app.analytics.FirebaseTracker;
import app.analytics.GuideHelper;
import app.anim.ExpInterpolator;
import app.billing.BillingManager;
import app.boost.labels.OverlayPermission;
import app.capture.popup.CaptureUtils;
import app.capture.popup.ScreenCapture;
import app.event.PlainEvent;
import app.event.SignalEvent;
import app.prefs.AppHelper;
import app.prefs.GestureAction;
import app.prefs.Prefs;
import app.prefs.Settings2;
import app.media.MediaPage;
import app.media.ScreenRecordUtils;
import app.quickpanel.ArcMenuPopup;
import app.quickpanel.EndActionListener;
import app.quickpanel.FloatMenu;
import app.quickpanel.FloatingDot;
import app.quickpanel.ItemsChangedEvent;
import app.quickpanel.LayerTypeResetListener;
import app.quickpanel.Page;
import app.quickpanel.QuickPanel;
import app.quickpanel.VolumeWizardView;
import app.resource.ids.WeakHandler;
import app.screen.DimensionUtils;
import app.screen.ScreenUtils;
import app.screenrecord.RecordStateEvent;
import app.screenrecord.ScreenRecordManager;
import app.syvatra.SyvaTraConfig;
import app.ui.model.BoolFlag;
import app.ui.model.LockState;
import app.ui.model.SwitchState;
import gesture.overlay.GestureController;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TouchDotController implements Handler.Callback, VisibleFrameListener {
    /**
     * Fixed at 50 dp in pixels; showMenu mode 1 uses it as the dot size when it offsets the menu
     * in landscape.
     */
    public int edgeMargin = DimensionUtils.dpToPxInt(50.0f);

    /**
     * Declared as PanelTarget but always cast to FloatingDot; null until ensureDotView runs and
     * set back to null while the language is rebuilt.
     */
    public PanelTarget dotView;
    /**
     * Declared as ActionHandler but always cast to FloatMenu; null until createMenuView runs.
     */
    public ActionHandler menuView;
    public WindowManager windowManager;
    public DisplayMetrics displayMetrics;
    /**
     * Created once and kept, so a later start() registers the same observer instance.
     */
    public ContentObserver settingsObserver;
    /**
     * Set on the first start() call so the registration and window setup run only once.
     */
    public boolean registered;
    /**
     * WeakHandler on the main looper with this controller as its callback; see handleMessage for
     * what messages 1 and 2 do.
     */
    public Handler handler;
    /**
     * Milliseconds, from the seconds setting times 1000; a setting of 0.3 gives 300.
     */
    public int doubleClickTimeout;
    /**
     * Wall-clock time of the previous dot click, updated after every click so the double-click
     * window always measures from the last click.
     */
    public long lastClickTime;
    public Vibrator vibrator;
    /**
     * Built anew on each accepted tap during an active recording, but only when no panel is
     * currently showing.
     */
    public ArcMenuPopup capturePanel;
    /**
     * Time of the last accepted tap, used by handleTap to drop taps that come less than 500 ms
     * apart.
     */
    public long lastTapTime;
    public AppOpsManager appOps;
    public AppOpsManager.OnOpChangedListener opChangedListener;
    public boolean stablePos;
    /**
     * Dot size used while the recording state is 1, read from a dimension resource in start().
     */
    public int restSize;
    /**
     * Dot size from settings, restored when the recording state returns to 3.
     */
    public int activeSize;
    /**
     * Created lazily by toggleCapPopup and kept after dismiss so later shows reuse it.
     */
    public NavBarPanel menuPopup;
    /**
     * Written only by onFrameChanged.
     */
    public boolean inFullscreen;

    /**
     * True when the last frame reported to onFrameChanged started at y 0.
     */
    public boolean atTop;


    /**
     * The holder class is initialised only on first access, and the JVM runs that initialisation
     * once and thread-safely, so every caller gets the same controller.
     */
    public static TouchDotController getInstance() {
        return InstanceHolder.instance;
    }

    public static class InstanceHolder {
        public static final TouchDotController instance = new TouchDotController();
    }

    /**
     * Does no setup; fields stay null or zero until start() fills them in.
     */
    public TouchDotController() {
    }

    /**
     * Posted with a delay by the dot click listener and removed again if a second click arrives in
     * time, so a single tap fires only when no double click followed.
     */
    public Runnable singleTapAction = new Runnable() {
        @Override
        public void run() {
            handleTap();
        }
    };

    /**
     * Hands the dot its way back to this controller: FloatingDot reads the controller from it
     * after a drag.
     */
    public FloatingDot.Callback dotViewCallback = new DotCallback(this);
    public FloatMenu.MenuCallback menuCallback = new FloatMenu.MenuCallback() {
        // Called from showMenu after the menu's show animation starts, so opening the menu always
        // animates the dot out.
        @Override
        public void onShow() {
            hideDotThen(null);
        }

        // The menu's hide hands on the picked item's code: first when the hide starts, then when
        // it ends.
        @Override
        public void onHideStart(int hideFlags) {
            handleMenuDismissStart(hideFlags);
        }

        @Override
        public void onHide(int hideFlags) {
            handleMenuAction(hideFlags);
        }
    };

    public static class DotCallback implements FloatingDot.Callback {
        public final TouchDotController controller;

        public DotCallback(TouchDotController controller) {
            this.controller = controller;
        }
    }

    /**
     * Restarts the idle fade after a drag, as showDot does at its end.
     */
    public static void hideAndScheduleAutoHide(TouchDotController controller) {
        controller.cancelShowTimer();
        controller.handler.sendEmptyMessageDelayed(1, 2500);
    }


    /**
     * Codes 3, 6 and 22 do nothing here (handleMenuAction handles 6 and 22), code 2 calls hideDot
     * unless isHideDotWhenSr is set, and every other code calls hideDot and then
     * MediaSessionCompat.runAction with that code and 6.
     */
    public void handleMenuDismissStart(int code) {
        MediaSessionCompat.logDebug("handleMenuDismissStart");
        switch (code) {
            case 3:
            case 6:
            case 22:
                break;
            case 2:
                if (ScreenRecordUtils.isHideDotWhenSr()) {
                    break;
                } else {
                    hideDot();
                    break;
                }
            default:
                hideDot();
                MediaSessionCompat.runAction(code, 6);
                break;
        }
    }

    /**
     * Maps the key to an index first and then applies the value currently stored in settings,
     * unlike onSettingChanged, which uses the value passed in; unknown keys map to -1 and are
     * ignored.
     */
    public final void applySetting(String str) {
        int i;
        switch (str) {
            case "dot_style":
                i = 0;
                break;
            case "menu_bg_alpha":
                i = 1;
                break;
            case "menu_style_res":
                i = 2;
                break;
            case "menu_items":
                i = 3;
                break;
            case "device_items":
                i = 4;
                break;
            default:
                i = -1;
                break;
        }
        switch (i) {
            case 0:
                int style = AppHelper.getDotStyle();
                // The stored style is kept when the user has any VIP or the style is not VIP-only;
                // otherwise the setting is rewritten to style 1 and style 1 is applied, so the
                // stored value and the dot stay in step.
                if (BillingManager.getInstance().hasAnyVip() || !AppHelper.isDotVip()) {
                    applyDotStyle(style);
                } else {
                    Settings2.setInt("dot_style", 1);
                    applyDotStyle(1);
                }
                return;
            case 1:
                // The alpha is stored in backgroundAlpha as well as on the drawable, and both are
                // skipped when the menu has no background drawable.
                if (menuView != null) {
                    int alpha = Settings2.getMenuBgAlpha();
                    FloatMenu floatMenu = (FloatMenu) menuView;
                    Drawable drawable = floatMenu.background;
                    if (drawable != null) {
                        floatMenu.backgroundAlpha = alpha;
                        drawable.setAlpha(alpha);
                        return;
                    }
                    return;
                }
                return;
            case 2:
                if (menuView != null) {
                    int resId = AppHelper.getMenuStyleResId();
                    ((FloatMenu) menuView).applyBackground(resId);
                    return;
                }
                return;
            case 3:
                if (menuView != null) {
                    List<ToggleItem> menuItems = ItemRepository.loadMenuItems();
                    ((FloatMenu) menuView).scrollGuide.updateItems(menuItems);
                    return;
                }
                return;
            // Posts an event instead of touching a view, so it works even when the menu has not
            // been built.
            case 4:
                EventBus.getDefault().post(new ItemsChangedEvent());
                return;
            default:
                return;
        }
    }

    /**
     * Values arrive as objects and are parsed from toString(); a null obj throws
     * NullPointerException, and text that is not a number throws NumberFormatException for the
     * integer keys.
     */
    public final void onSettingChanged(String key, Object obj) {
        if ("cap_auto_crop".equals(key)) {
            // The passed value is ignored; toggleCapPopup reads the current auto-crop mode itself.
            toggleCapPopup();
            return;
        }
        int color;
        if ("lang".equals(key)) {
            // Both windows are removed and nulled first, because ensureDotView builds a dot only
            // when dotView is null.
            if (dotView != null) {
                ((FloatingDot) dotView).removeDot(true);
                dotView = null;
            }
            if (menuView != null) {
                ((FloatMenu) menuView).removeFromWindow();
                EventBus.getDefault().unregister(((FloatMenu) menuView).scrollGuide);
                menuView = null;
            }
            ensureDotView();
            createMenuView(getAppContext());
        } else if ("stable_pos".equals(key)) {
            // Boolean.valueOf yields true only for the text "true" in any case; anything else
            // turns stable positioning off.
            stablePos = Boolean.valueOf(obj.toString());
            if (menuView != null) {
                boolean stable = this.stablePos;
                ((FloatMenu) menuView).show(stable);
            }
        } else if ("dot_style".equals(key)) {
            if (dotView != null) {
                applyDotStyle(Integer.parseInt(obj.toString()));
            }
        } else if ("dot_color".equals(key)) {
            if (dotView == null) {
                return;
            }
            // Combines the new colour with the stored alpha; the dot_alpha branch below does the
            // reverse, combining the stored colour with the new alpha.
            color = Integer.parseInt(obj.toString());
            ((FloatingDot) dotView).dotView.setColor(ColorUtils.setAlphaComponent(color, AppHelper.getDotAlpha()));
        } else if ("dot_size".equals(key)) {
            activeSize = Integer.parseInt(obj.toString());
            if (dotView != null) {
                ((FloatingDot) dotView).setDotSize(activeSize);
            }
        } else if ("dot_alpha".equals(key)) {
            if (dotView == null) {
                return;
            }
            color = Integer.parseInt(obj.toString());
            ((FloatingDot) dotView).dotView.setColor(ColorUtils.setAlphaComponent(AppHelper.getDotColor(), color));
        } else if ("menu_bg_alpha".equals(key)) {
            if (menuView != null) {
                int alpha = Integer.parseInt(obj.toString());
                FloatMenu floatMenu = (FloatMenu) menuView;
                Drawable drawable = floatMenu.background;
                if (drawable != null) {
                    floatMenu.backgroundAlpha = alpha;
                    drawable.setAlpha(alpha);
                }
            }
        } else if ("menu_style_res".equals(key)) {
            if (menuView != null) {
                int resId = AppHelper.getMenuStyleResId();
                ((FloatMenu) menuView).applyBackground(resId);
            }
        } else if ("menu_items".equals(key)) {
            if (menuView != null) {
                List<ToggleItem> menuItems = ItemRepository.loadMenuItems();
                ((FloatMenu) menuView).scrollGuide.updateItems(menuItems);
            }
        } else if ("device_items".equals(key)) {
            EventBus.getDefault().post(new ItemsChangedEvent());
        } else if ("doubleclick_timeout".equals(key)) {
            // Reads the stored setting rather than obj, converting seconds to milliseconds.
            doubleClickTimeout = (int) (Settings2.getDoubleClickTimeout() * 1000.0f);
        }
    }

    /**
     * Auto-crop mode 0 dismisses the panel if it exists; any other mode creates it once and shows
     * it.
     */
    public final void toggleCapPopup() {
        if (CaptureUtils.getAutoCropMode() == 0) {
            if (this.menuPopup != null) {
                this.menuPopup.dismiss();
            }
        } else {
            if (this.menuPopup == null) {
                this.menuPopup = new NavBarPanel(getAppContext(), this);
            }
            this.menuPopup.show();
        }
    }

    /**
     * The argument picks the anchor: 1 uses the last touch point from GestureController with
     * edgeMargin as the dot size, 2 uses the dot's x with a y near the bottom of the screen, and
     * anything else uses the dot's own x and y, falling back to zeros when there is no dot.
     */
    public void showMenu(int i) {
        if (this.menuView != null) {
            int dotSize;
            int menuX;
            int menuY;
            if (i == 1) {
                dotSize = this.edgeMargin;
                GestureController gestureController = GestureController.InstanceHolder.INSTANCE;
                menuX = gestureController.lastX;
                menuY = gestureController.lastY;
            } else if (i == 2) {
                if (this.dotView != null) {
                    dotSize = ((FloatingDot) this.dotView).getSize();
                    menuX = ((FloatingDot) this.dotView).layoutParams.x;
                } else {
                    dotSize = 0;
                    menuX = 0;
                }
                // With a 2000 px screen and a 600 px menu, menuY is round(1800) - 300 = 1500.
                menuY = Math.round(((float) ScreenUtils.getScreenHeight(getAppContext())) * 0.9f) - (((FloatMenu) this.menuView).getHeight2() / 2);
            } else {
                if (this.dotView != null) {
                    dotSize = ((FloatingDot) this.dotView).getSize();
                    WindowManager.LayoutParams dotParams = ((FloatingDot) this.dotView).layoutParams;
                    menuX = dotParams.x;
                    menuY = dotParams.y;
                } else {
                    menuX = 0;
                    dotSize = 0;
                    menuY = 0;
                }
            }
            boolean z = this.stablePos;
            FloatMenu floatMenu = (FloatMenu) this.menuView;
            Animator running = floatMenu.showAnimator;
            // Returns early while a show animation is running, so repeated calls cannot add the
            // window twice or restart the animation.
            if (running == null || !running.isRunning()) {
                // The old layer type is saved and a hardware layer (type 2) is used for the
                // animation; LayerTypeResetListener receives the old type when the animator ends.
                int layerType = floatMenu.rootLayout.getLayerType();
                floatMenu.rootLayout.setLayerType(2, null);
                floatMenu.clearFlags(16);
                Bundle bundle = new Bundle();
                bundle.putString("item_id", "1");
                bundle.putString("item_name", "float_win");
                bundle.putInt("item_count", floatMenu.scrollGuide.getItemState());
                FirebaseTracker.logEvent("view_item", bundle);
                int rotation = ScreenUtils.getDisplayRotation(floatMenu.context);
                // Rotations 0 and 2 are the portrait and upside-down-portrait positions, which use
                // the vertical layouts below.
                boolean naturalOrientation = rotation == 0 || rotation == 2;
                if (!z && naturalOrientation) {
                    // Center the menu vertically on the dot
                    floatMenu.setGravity(49, true);
                    PanelTarget target = InstanceHolder.instance.getDotView();
                    int halfDot;
                    if (target != null && ((FloatingDot) target).isAttached()) {
                        halfDot = ((FloatingDot) target).getSize() / 2;
                    } else {
                        halfDot = 0;
                    }
                    // With menuY 1500, a 600 px menu and a 100 px attached dot, y becomes 50 +
                    // (1500 - 300) = 1250.
                    floatMenu.setY(halfDot + (menuY - floatMenu.getHeight2() / 2), true);
                    int y = floatMenu.layoutParams.y;
                    int shadowRadius = floatMenu.shadowRadius;
                    // Clamps y between shadowRadius and startRadius minus shadowRadius minus the
                    // root height; a computed y of 10 with shadowRadius 20 becomes 20.
                    if (y < shadowRadius) {
                        floatMenu.setY(shadowRadius, true);
                    } else {
                        int bottomMargin = floatMenu.startRadius - shadowRadius - floatMenu.rootLayout.getHeight();
                        if (floatMenu.layoutParams.y > bottomMargin) {
                            floatMenu.setY(bottomMargin, true);
                        }
                    }
                    floatMenu.setX(0, true);
                    floatMenu.updateLayout();
                } else if (!naturalOrientation) {
                    // Uses gravity 19 when the anchor x is left of half of startRadius and 21
                    // otherwise, then offsets x by the dot size plus lastRadius.
                    floatMenu.setGravity(menuX < floatMenu.startRadius / 2 ? 19 : 21, true);
                    floatMenu.setY(0, true);
                    floatMenu.setX(dotSize + floatMenu.lastRadius, true);
                    floatMenu.updateLayout();
                } else if (floatMenu.layoutParams.gravity != 17) {
                    floatMenu.setGravity(17, true);
                    floatMenu.moveTo(0, 0);
                    floatMenu.updateLayout();
                }
                // Adds the window only when it is detached; if addView throws, the error is
                // swallowed and the pages' onWindowAdd calls are skipped, but the steps below
                // still run.
                if (floatMenu.rootLayout.getParent() == null) {
                    try {
                        floatMenu.windowManager.addView(floatMenu.rootLayout, floatMenu.layoutParams);
                        for (Page onWindowAdd : floatMenu.pages) {
                            onWindowAdd.onWindowAdd();
                        }
                    } catch (Throwable th) {
                    }
                }
                floatMenu.rootLayout.setVisibility(View.VISIBLE);
                for (Page onWindowShow : floatMenu.pages) {
                    onWindowShow.onWindowShow();
                }
                // Scales from 0.7 to full size, while alpha animates from its current value to 1.
                PropertyValuesHolder ofFloat = PropertyValuesHolder.ofFloat(View.SCALE_X, new float[]{0.7f, 1.0f});
                PropertyValuesHolder ofFloat2 = PropertyValuesHolder.ofFloat(View.SCALE_Y, new float[]{0.7f, 1.0f});
                PropertyValuesHolder ofFloat3 = PropertyValuesHolder.ofFloat(View.ALPHA, new float[]{1.0f});
                ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(floatMenu.rootLayout, new PropertyValuesHolder[]{ofFloat3, ofFloat, ofFloat2});
                animator.setInterpolator(ExpInterpolator.INSTANCE);
                animator.setDuration((long) floatMenu.animDuration);
                animator.addListener(new LayerTypeResetListener(floatMenu, layerType));
                floatMenu.showAnimator = animator;
                animator.start();
                if (floatMenu.callback != null) {
                    floatMenu.callback.onShow();
                }
                // Queues message 1 on the menu's own handler one second after the show.
                floatMenu.handler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    }

    /**
     * Uses the application context so the menu does not hold an activity; any previous menu is
     * replaced without being removed, so the lang path removes it first.
     */
    public final void createMenuView(Context context) {
        menuView = new FloatMenu(context.getApplicationContext(), menuCallback);
        ActionHandler actionHandler = menuView;
        boolean z = stablePos;
        ((FloatMenu) actionHandler).show(z);
        ((FloatMenu) menuView).registerRingerReceiver();
    }

    /**
     * The order matters: the handler and stored settings are read before the dot and menu are
     * built, because ensureDotView's listeners and hideDot depend on them.
     */
    public void start() {
        if (!registered) {
            registered = true;
            EventBus.getDefault().register(this);
            ContentResolver contentResolver = getAppContext().getContentResolver();
            Uri uri = ConfigProvider.CONTENT_URI;
            if (settingsObserver == null) {
                // The observer delivers on the main looper, so setting changes reach the views on
                // the UI thread.
                settingsObserver = new SettingsObserver(this, new Handler(Looper.getMainLooper()));
            }
            contentResolver.registerContentObserver(uri, true, settingsObserver);
            appOps = (AppOpsManager) getAppContext().getSystemService(Context.APP_OPS_SERVICE);
            opChangedListener = new AppOpsWatcher(this);
            try {
                // A failure to start watching is ignored, in which case overlay-permission changes
                // are never reported to the listener.
                appOps.startWatchingMode("android:system_alert_window", getAppContext().getPackageName(), opChangedListener);
            } catch (Throwable t) {
            }
            AppHelper.setLanguage(getAppContext(), Settings2.getLang());
            handler = new WeakHandler<>(this, Looper.getMainLooper());
            doubleClickTimeout = (int) (Settings2.getDoubleClickTimeout() * 1000.0f);
            stablePos = Settings2.isStablePos();
            Context context = TouchApp.instance;
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            restSize = getAppContext().getResources().getDimensionPixelSize(R.dimen.menu_bar_text_size);
            activeSize = AppHelper.getDotSize();
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            displayMetrics = new DisplayMetrics();
            toggleCapPopup();
            ensureDotView();
            createMenuView(context);
            // With the app switch on, this shows the freshly built dot and starts its fade timer.
            hideDot();
            try {
                EventBus.getDefault().register(this);
            } catch (Throwable th) {
            }
        }
    }

    public void closeMenu() {
        if (menuView != null) {
            ((FloatMenu) menuView).hide2(null);
        }
    }

    /**
     * Does nothing when a dot already exists; otherwise builds it with the stored colour and alpha
     * and the VIP-checked style, then wires up its click and long-press handling.
     */
    public final void ensureDotView() {
        if (dotView == null) {
            dotView = new FloatingDot(getAppContext(), dotViewCallback);
            ((FloatingDot) dotView).dotView.setColor(ColorUtils.setAlphaComponent(AppHelper.getDotColor(), AppHelper.getDotAlpha()));
            int style = AppHelper.getDotStyle();
            if (BillingManager.getInstance().hasAnyVip() || !AppHelper.isDotVip()) {
                applyDotStyle(style);
            } else {
                Settings2.setInt("dot_style", 1);
                applyDotStyle(1);
            }
            ((FloatingDot) dotView).dotView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GestureAction dotDoubleAction = GestureAction.valueOf(Settings2.getDotDoubleAction());
                    // With no double-click action, taps are handled at once, with no delay.
                    if (dotDoubleAction == GestureAction.NONE) {
                        handleTap();
                    } else {
                        handler.removeCallbacks(singleTapAction);
                        long currentTimeMillis = System.currentTimeMillis() - lastClickTime;
                        MediaSessionCompat.logDebug("interval=" + currentTimeMillis + ",mDoubleClickTimeout=" + doubleClickTimeout);
                        // With a 300 ms timeout and clicks at 0 and 200 ms, the first click posts
                        // a tap for 300 ms and the second removes it and runs the double action; a
                        // third click at 350 ms is again within 300 ms of the second and counts as
                        // another double.
                        if (currentTimeMillis < doubleClickTimeout) {
                            onDoubleClickAction(dotDoubleAction);
                        } else {
                            handler.postDelayed(singleTapAction, doubleClickTimeout);
                        }
                    }
                    lastClickTime = System.currentTimeMillis();
                }
            });
            ((FloatingDot) dotView).dotView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    handleLongPress();
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
        }
    }

    public final void handleTap() {
        long currentTimeMillis = System.currentTimeMillis() - lastTapTime;
        // Accepts a tap when 500 ms or more have passed or the clock went backwards; a tap at 1300
        // ms after one at 1000 ms only logs fast_tap and does not move lastTapTime.
        if (currentTimeMillis <= 0 || currentTimeMillis >= 500) {
            lastTapTime = System.currentTimeMillis();
            // While recording is active, a tap either opens the capture panel or, when the menu
            // option is off, stops the recording; the configured tap action is skipped.
            if (ScreenRecordManager.SingletonHolder.INSTANCE.isActive()) {
                if (ScreenRecordUtils.isShowMenu()) {
                    if (capturePanel == null || !capturePanel.isShowing()) {
                        capturePanel = new ArcMenuPopup(getAppContext(), new PanelDismissListener(this));
                        capturePanel.setButtonVisible(ScreenRecordManager.SingletonHolder.INSTANCE.isRecording());
                        capturePanel.show();
                        // Starts the 3-second message 2, so the panel dismisses itself unless the
                        // timer is reset again.
                        resetAutoHideTimer();
                        if (dotView != null && ((FloatingDot) dotView).slideHintAnimator != null) {
                            ((FloatingDot) dotView).slideHintAnimator.cancel();
                        }
                    }
                } else {
                    ScreenRecordManager.SingletonHolder.INSTANCE.stopRecording();
                }
            } else {
                GestureAction valueOf = GestureAction.valueOf(Settings2.getDotTapAction());
                Bundle bundle = new Bundle();
                bundle.putString("item_name", valueOf.name());
                FirebaseTracker.logEvent("dot_tap", bundle);
                Settings2.setInt("tap_cnt", Prefs.getInt("tap_cnt", 0) + 1);
                // The tap action's code goes to MediaSessionCompat.runAction with 3, and double clicks and
                // long presses pass 4 and 5.
                MediaSessionCompat.runAction(valueOf.code, 3);
            }
            // Dot feedback is a bit mask: bit 1 for taps, bit 2 for long presses and bit 4 for
            // double clicks, each giving a 60 ms vibration.
            if ((Settings2.getDotFeedback() & 1) != 0) {
                vibrator.vibrate(60);
            }
        } else {
            FirebaseTracker.logEvent("fast_tap", null);
        }
    }

    public final void handleLongPress() {
        // Long presses during an active recording are ignored completely, including the vibration
        // and the events.
        if (!ScreenRecordManager.SingletonHolder.INSTANCE.isActive()) {
            GestureAction valueOf = GestureAction.valueOf(Settings2.getDotLongAction());
            Bundle bundle = new Bundle();
            bundle.putString("item_name", valueOf.name());
            FirebaseTracker.logEvent("dot_longclick", bundle);
            Settings2.setInt("long_click_cnt", Prefs.getInt("long_click_cnt", 0) + 1);
            MediaSessionCompat.runAction(valueOf.code, 5);
            if ((Settings2.getDotFeedback() & 2) != 0) {
                vibrator.vibrate(60);
            }
            Bundle bundle2 = new Bundle();
            bundle2.putString("item_id", "3");
            bundle2.putString("item_name", valueOf.toString());
            FirebaseTracker.logEvent("select_content", bundle2);
        }
    }

    public final void onDoubleClickAction(GestureAction gestureAction) {
        // A null action falls back to the stored double-click action.
        if (gestureAction == null) {
            gestureAction = GestureAction.valueOf(Settings2.getDotDoubleAction());
        }
        MediaSessionCompat.runAction(gestureAction.code, 4);
        Bundle bundle = new Bundle();
        bundle.putString("item_name", gestureAction.name());
        FirebaseTracker.logEvent("dot_double_click", bundle);
        if ((Settings2.getDotFeedback() & 4) != 0) {
            vibrator.vibrate(60);
        }
    }

    public void hideDotThen(Runnable onEndAction) {
        // When there is no attached dot the end action runs at once, so callers get their callback
        // either way.
        if (dotView == null || !((FloatingDot) dotView).isAttached()) {
            if (onEndAction != null) {
                onEndAction.run();
            }
            return;
        }
        FloatingDot floatingDot = (FloatingDot) dotView;
        // Running show and fade animators are cancelled first so they do not fight the hide
        // animation over scale and alpha.
        if (floatingDot.showAnimator != null && floatingDot.showAnimator.isRunning()) {
            floatingDot.showAnimator.cancel();
        }
        if (floatingDot.alphaAnimator != null && floatingDot.alphaAnimator.isRunning()) {
            floatingDot.alphaAnimator.cancel();
        }
        PropertyValuesHolder ofFloat = PropertyValuesHolder.ofFloat(View.SCALE_X, new float[]{1.0f, 0.3f});
        PropertyValuesHolder ofFloat2 = PropertyValuesHolder.ofFloat(View.SCALE_Y, new float[]{1.0f, 0.3f});
        PropertyValuesHolder ofFloat3 = PropertyValuesHolder.ofFloat(View.ALPHA, new float[]{1.0f, 0.0f});
        floatingDot.hideAnimator = ObjectAnimator.ofPropertyValuesHolder(floatingDot.dotView, new PropertyValuesHolder[]{ofFloat, ofFloat2, ofFloat3});
        floatingDot.hideAnimator.setInterpolator(ExpInterpolator.INSTANCE);
        floatingDot.hideAnimator.setDuration(200);
        // EndActionListener receives the dot and the end action and is invoked when the 200 ms
        // shrink-and-fade finishes.
        floatingDot.hideAnimator.addListener(new EndActionListener(floatingDot, onEndAction));
        floatingDot.hideAnimator.start();
    }

    public void hideMenu(Runnable onEndAction) {
        // When menuView is null the end action is dropped and never runs.
        if (menuView != null) {
            ((FloatMenu) menuView).hide(onEndAction);
        }
    }

    public void showMenuPage() {
        // Without overlay permission, the menu is hidden first and the permission guide activity
        // starts from the hide callback.
        if (!OverlayPermission.hasPermission(getAppContext())) {
            hideMenu(new Runnable() {
                @Override
                public void run() {
                    CaptureUtils.startServiceActivity(getAppContext(), SilentPerGuideActivity.class);
                }
            });
        } else if (menuView != null) {
            showMenu(0);
            QuickPanel scrollGuide = ((FloatMenu) menuView).scrollGuide;
            // The wizard is added only when it is not already the top page, so repeated calls do
            // not stack copies.
            boolean z = scrollGuide != null && scrollGuide.isTopPage(VolumeWizardView.class);
            if (!(z)) {
                FloatMenu floatMenu = (FloatMenu) menuView;
                List<Page> pages = floatMenu.pages;
                if (pages != null && floatMenu.scrollGuide != null) {
                    // Switches the pager to the page that holds scrollGuide before pushing the
                    // wizard, so the new page is visible.
                    int index = pages.indexOf(floatMenu.scrollGuide);
                    if (index != -1) {
                        floatMenu.pager.setCurrentItem(index);
                    }
                }
                VolumeWizardView wizardView = new VolumeWizardView(getAppContext());
                QuickPanel guide = ((FloatMenu) menuView).scrollGuide;
                if (guide != null) {
                    guide.addPage(wizardView);
                }
            }
        }
    }

    /**
     * The configuration argument is not read; the screen size is measured again and the dot docks
     * at the edge it snapped to, vertically centred.
     */
    public void onConfigChanged(Configuration configuration) {
        if (dotView != null) {
            FloatingDot floatingDot = (FloatingDot) dotView;
            ScreenUtils.fillScreenSize(floatingDot.context, floatingDot.screenSize);
            int screenHeight = floatingDot.screenSize[1];
            WindowManager.LayoutParams params = floatingDot.layoutParams;
            params.x = floatingDot.snappedLeft ? floatingDot.edgeMargin : floatingDot.screenSize[0] - params.width - floatingDot.edgeMargin;
            // Uses the dot's width as its height: a 2000 px screen and a 120 px dot give y = (2000
            // - 120) / 2 = 940.
            params.y = (screenHeight - params.width) / 2;
            // Updates the layout only while the dot is attached, and update failures are ignored.
            if (floatingDot.dotView.getParent() != null) {
                try {
                    floatingDot.windowManager.updateViewLayout(floatingDot.dotView, floatingDot.layoutParams);
                } catch (Throwable th) {
                }
            }
        }
    }

    public void setMenuListening(boolean z) {
        if (menuView != null) {
            FloatMenu floatMenu = (FloatMenu) menuView;
            if (z) {
                // Adds the MediaPage only once, enables over-scroll on the current menu and
                // refreshes the adapter; passing false removes the page and refreshes again.
                if (floatMenu.extraPage == null) {
                    floatMenu.pages.add(floatMenu.extraPage = new MediaPage(floatMenu.context));
                    floatMenu.extraPage.onWindowAdd();
                    floatMenu.pagerAdapter.notifyDataSetChanged();
                    ActionHandler current = TouchDotController.getInstance().getMenuView();
                    if (current != null) {
                        ((FloatMenu) current).setOverScroll(true);
                    }
                }
            } else if (floatMenu.extraPage != null) {
                floatMenu.pages.remove(floatMenu.extraPage);
                floatMenu.extraPage.onWindowRemove();
                floatMenu.extraPage = null;
                floatMenu.pagerAdapter.notifyDataSetChanged();
            }
        }
    }

    public final Context getAppContext() {
        return TouchApp.instance.getApplicationContext();
    }

    /**
     * dotView must be non-null, because it is cast and dereferenced before the null check, which
     * covers only the inner layout.
     */
    public final void applyDotStyle(int i) {
        Object styleArg = AppHelper.resolveResource(i, Settings2.getString("dot_style_arg", null));
        TouchDotLayout layout = ((FloatingDot) dotView).dotView;
        if (layout != null) {
            layout.setStyle(i, styleArg);
        }
    }

    public PanelTarget getDotView() {
        return dotView;
    }

    public ActionHandler getMenuView() {
        return menuView;
    }

    /**
     * A mode of -1 compares the frame with the display metrics; any other mode uses its bit 2 as
     * the fullscreen flag.
     */
    @Override
    public void onFrameChanged(Rect rect, int i) {
        boolean z = true;
        boolean top = rect.top == 0;
        int sdkInt = Build.VERSION.SDK_INT;
        this.atTop = top;
        if (i == -1) {
            this.windowManager.getDefaultDisplay().getMetrics(this.displayMetrics);
            // The frame counts as fullscreen when it is larger than the display in either
            // dimension: a 1080x2400 frame on a 1080x2340 display is 60 px taller, so inFullscreen
            // becomes true.
            if (rect.width() - this.displayMetrics.widthPixels <= 0 && rect.height() - this.displayMetrics.heightPixels <= 0) {
                z = false;
            }
            this.inFullscreen = z;
            return;
        }
        if ((i & 2) != 2) {
            z = false;
        }
        this.inFullscreen = z;
    }

    public boolean isInFullscreen() {
        return this.inFullscreen;
    }

    public boolean isCapturePanelShowing() {
        return capturePanel != null && capturePanel.isShowing();
    }

    public boolean isAtTop() {
        return this.atTop;
    }

    // 1 fades the idle dot, 2 dismisses the capture panel
    @Override
    public boolean handleMessage(Message message) {
        // Fades the dot to alpha 0.3 over 600 ms, but not while it is being dragged or the capture
        // panel is open, and it skips the animation when the alpha is already 0.3.
        switch (message.what) {
            case 1:
                if (dotView != null) {
                    FloatingDot floatingDot = (FloatingDot) dotView;
                    if (!floatingDot.dragging && !TouchDotController.getInstance().isCapturePanelShowing()) {
                        if (floatingDot.alphaAnimator != null && floatingDot.alphaAnimator.isRunning()) {
                            floatingDot.alphaAnimator.cancel();
                        }
                        if (floatingDot.dotView.getAlpha() != 0.3f) {
                            floatingDot.alphaAnimator = ObjectAnimator.ofFloat(floatingDot.dotView, View.ALPHA.getName(), 0.3f);
                            floatingDot.alphaAnimator.setDuration(600);
                            floatingDot.alphaAnimator.setInterpolator(ExpInterpolator.INSTANCE);
                            floatingDot.alphaAnimator.start();
                        }
                    }
                }
                break;
            case 2:
                if (capturePanel != null && capturePanel.isShowing()) {
                    capturePanel.dismiss();
                }
                break;
        }
        // Returns true for every message, including unknown ones, so nothing else handles them.
        return true;
    }

    /**
     * This handler and the two below call hideDot only when the event's flag is off, which
     * re-shows the dot under hideDot's conditions.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCapEditEvent(BoolFlag boolFlag) {
        if (!boolFlag.enabled) {
            TouchDotController.getInstance().hideDot();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCapSavePageEvent(SwitchState switchState) {
        if (!switchState.enabled) {
            TouchDotController.getInstance().hideDot();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCapShareEvent(LockState lockState) {
        if (!lockState.enabled) {
            TouchDotController.getInstance().hideDot();
        }
    }

    /**
     * Has no thread mode, so EventBus calls it on the thread that posts the event.
     */
    @Subscribe
    public void handleFavItemClickEvent(PlainEvent plainEvent) {
        if (menuView != null) {
            ((FloatMenu) menuView).hide2(null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleGotoSilentPerEvent(SignalEvent signalEvent) {
        if (menuView != null) {
            ((FloatMenu) menuView).hide2(null);
        }
    }

    @Subscribe
    public void onSrStateEvent(RecordStateEvent recordStateEvent) {
        // State 1 shrinks the dot and sets dot state 2, state 2 sets dot state 3, and state 3
        // restores the dot size and state 1, then hides the dot again if the app switch is off.
        switch (recordStateEvent.state) {
            case 1:
                if (dotView != null) {
                    ((FloatingDot) dotView).setDotSize(restSize);
                    ((FloatingDot) dotView).setState(2);
                }
                hideDot();
                return;
            case 2:
                if (dotView != null) {
                    ((FloatingDot) dotView).setState(3);
                    return;
                }
                return;
            case 3:
                hideDot();
                if (dotView != null) {
                    ((FloatingDot) dotView).setDotSize(activeSize);
                    ((FloatingDot) dotView).setState(1);
                }
                if (!Settings2.isAppSwitch()) {
                    hideDotThen(null);
                    return;
                }
                return;
            default:
                return;
        }
    }

    public void hideDot() {
        // Despite its name, this shows the dot: it calls showDot when the app switch is on, unless
        // dots are hidden during recording and a recording is active.
        if (Settings2.isAppSwitch() && (!ScreenRecordUtils.isHideDotWhenSr() || !ScreenRecordManager.SingletonHolder.INSTANCE.isActive())) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                TouchDotController.getInstance().showDot();
                return;
            }
            // Creates the handler on demand for calls from other threads so the post can reach the
            // main looper before start().
            if (handler == null) {
                handler = new WeakHandler<>(this, Looper.getMainLooper());
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    TouchDotController.getInstance().showDot();
                }
            });
        }
    }

    /**
     * Cancels a running hide animation, attaches the dot if needed and animates it in, then
     * restarts the 2500 ms fade timer.
     */
    public void showDot() {
        if (dotView != null) {
            FloatingDot floatingDot = (FloatingDot) dotView;
            if (floatingDot.hideAnimator != null && floatingDot.hideAnimator.isRunning()) {
                floatingDot.hideAnimator.cancel();
            }
            showAnimation:
            {
                boolean hasAdded = false;
                if (floatingDot.dotView.getParent() == null) {
                    try {
                        // Clears any stale window entry before addView, with its errors ignored,
                        // so the add does not fail because the view is already known to the window
                        // manager.
                        floatingDot.windowManager.removeViewImmediate(floatingDot.dotView);
                    } catch (Throwable th) {
                    }
                    try {
                        floatingDot.windowManager.addView(floatingDot.dotView, floatingDot.layoutParams);
                        hasAdded = true;
                    } catch (Throwable th2) {
                        // The dot could not be attached, so there is nothing to animate
                        break showAnimation;
                    }
                }
                // The grow-in animation runs only when the dot was just added or is not displayed;
                // an already visible dot is only refreshed.
                if (hasAdded || !floatingDot.dotView.isDisplayed()) {
                    floatingDot.dotView.refresh();
                    PropertyValuesHolder ofFloat = PropertyValuesHolder.ofFloat(View.SCALE_X, new float[]{0.3f, 1.0f});
                    PropertyValuesHolder ofFloat2 = PropertyValuesHolder.ofFloat(View.SCALE_Y, new float[]{0.3f, 1.0f});
                    PropertyValuesHolder ofFloat3 = PropertyValuesHolder.ofFloat(View.ALPHA, new float[]{0.0f, 1.0f});
                    floatingDot.showAnimator = ObjectAnimator.ofPropertyValuesHolder(floatingDot.dotView, new PropertyValuesHolder[]{ofFloat, ofFloat2, ofFloat3});
                    floatingDot.showAnimator.setInterpolator(ExpInterpolator.INSTANCE);
                    floatingDot.showAnimator.setDuration(200);
                    floatingDot.showAnimator.start();
                } else {
                    floatingDot.dotView.refresh();
                }
            }
            // Clears any pending fade before scheduling a new one, so only one message 1 is ever
            // queued.
            cancelShowTimer();
            handler.sendEmptyMessageDelayed(1, 2500);
        }
    }

    public void cancelShowTimer() {
        handler.removeMessages(1);
    }

    /**
     * Restarts the 3-second countdown to message 2, which dismisses the capture panel.
     */
    public final void resetAutoHideTimer() {
        handler.removeMessages(2);
        handler.sendEmptyMessageDelayed(2, 3000);
    }


    /**
     * An attached dot is animated out; otherwise the app switch is turned on and hideDot is
     * called, which shows the dot unless the recording rule blocks it.
     */
    public void toggleDot() {
        if (dotView != null) {
            if (((FloatingDot) dotView).isAttached()) {
                hideDotThen(null);
            } else {
                if (!Settings2.isAppSwitch()) {
                    Settings2.setBoolean("app_switch", true);
                }
                hideDot();
            }
        }
    }

    /**
     * Codes not listed here, such as 1, are ignored.
     */
    public void handleMenuAction(int code) {
        switch (code) {
            case 0:
                hideDot();
                // The score guide is posted 300 ms after the dot reappears; if it is not due, the
                // VIP guide is shown at once instead.
                if (SyvaTraConfig.shouldShowSyvaTra()) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ScreenRecordUtils.showSyvaTra(2);
                        }
                    }, 300);
                    return;
                }
                GuideHelper.showVipGuide();
                return;
            case 2:
                ScreenRecordManager.SingletonHolder.INSTANCE.toggleRecording();
                return;
            case 3:
                ScreenCapture.InstanceHolder.INSTANCE.startCaptureDefault();
                return;
            case 23:
                hideDot();
                return;
            // Codes 6 and 22 call hideDot and then MediaSessionCompat.runAction with the code and 6, while
            // code 23 only calls hideDot.
            case 6:
                hideDot();
                MediaSessionCompat.runAction(6, 6);
                return;
            case 22:
                hideDot();
                MediaSessionCompat.runAction(22, 6);
                return;
            default:
        }
    }
}
