/*
 * Hosts a floating window whose content is a swipeable pager: a QuickPanel always comes first, and
 * the music page (app.media.MediaPage) is appended when Settings2 has music enabled. createView
 * builds the page list, the root layout and the pager, so pages, rootLayout, pager and scrollGuide
 * are null until it runs.
 * Hiding runs a shrink-and-fade animation and then makes the window untouchable. It reports
 * pendingFlags to the MenuCallback and then resets them. The back key, a touch outside the visible
 * layout and dismiss() all lead to hide, while removeFromWindow detaches the view at once with no
 * animation.
 */
package app.quickpanel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.beyondsw.lib.common.floatdlg.KeyLinearLayout;
import com.beyondsw.lib.common.viewpager.MyViewPager;
import com.ss.squarehome2.R;

import app.analytics.GuideHelper;
import app.anim.ExpInterpolator;
import app.navbar.ActionHandler;
import app.navbar.ToggleItem;
import app.event.InnerEvent;
import app.media.MediaPage;
import app.prefs.AppHelper;
import app.prefs.Prefs;
import app.prefs.Settings2;
import app.resource.ids.WeakHandler;
import app.screen.DimensionUtils;
import app.screen.ScreenUtils;
import app.widget.PagerAdapter2;
import floatwindow.FloatWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FloatMenu extends FloatWindow implements ActionHandler, Handler.Callback {
    public MyViewPager pager;
    public MenuPagerAdapter pagerAdapter;
    public Drawable background;
    /**
     * Alpha for the background drawable, read from Settings2 in createView. It is applied again
     * when a custom background finishes loading asynchronously.
     */
    public int backgroundAlpha;
    /**
     * Reused for the touch hit test, so no new Rect is allocated on each ACTION_DOWN.
     */
    public Rect visibleRect = new Rect();

    /**
     * Duration of the hide animation, in milliseconds.
     */
    public int animDuration = 250;

    public int startRadius;
    public int lastRadius;
    public int shadowRadius;

    public Animator showAnimator;
    public Animator hideAnimator;

    /**
     * The QuickPanel page created in createView. It is null before that, which dispatchScroll and
     * handleMessage check for.
     */
    public QuickPanel scrollGuide;

    /**
     * Passed to the callback when a hide starts and when it ends. It is cleared to 0 afterwards,
     * so each value is reported for one hide only.
     */
    public int pendingFlags = 0;

    public KeyLinearLayout rootLayout;

    public Handler handler;

    public MenuCallback callback;
    public List<Page> pages;
    /**
     * Index in pages of the page last told onPageShow; PageChangeListener updates it.
     */
    public int currentPage = 0;

    /**
     * Static, so it is shared by all instances: the first MSG_ROLL handled in the process only
     * clears it, and only later ones can add the scroll guide.
     */
    public static boolean firstLaunch = true;

    private static final int MSG_ROLL = 1;

    /**
     * Set only when music was enabled at the time createView ran.
     */
    public Page extraPage;

    public FloatMenu(Context ctx, MenuCallback cb) {
        super(ctx);
        callback = cb;
        startRadius = ScreenUtils.getLongSide(ctx);
        shadowRadius = DimensionUtils.dpToPxInt(0f);
        lastRadius = shadowRadius;
        // Handler bound to the main looper and built with this menu, which implements
        // Handler.Callback, so MSG_ROLL is handled on the UI thread.
        handler = new WeakHandler<>(this, Looper.getMainLooper());
        // createView runs inside the super constructor, before touchListener is assigned, so the
        // outside-tap listener is installed here.
        rootLayout.setOnTouchListener(touchListener);
    }

    public void hide(final Runnable endAction) {
        // The call is ignored while a hide is already animating or when the window is not showing;
        // in those cases the caller's endAction is dropped and never run.
        if ((hideAnimator != null && hideAnimator.isRunning()) || !isShowing()) {
            return;
        }
        // Scales from full size down to 60%. Alpha has a single target value, so it animates from
        // the view's current alpha down to 0.
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 0.6f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 0.6f);
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat(View.ALPHA, 0f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(rootLayout, alpha, scaleX, scaleY);
        animator.setInterpolator(ExpInterpolator.INSTANCE);
        animator.setDuration(animDuration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The view becomes invisible and the pages are notified before the callback.
                // FLAG_NOT_TOUCHABLE lets touches pass through the window, which stays attached.
                rootLayout.setVisibility(View.INVISIBLE);
                for (Page p : pages) {
                    p.onWindowHide();
                }
                addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                if (callback != null) {
                    callback.onHide(pendingFlags);
                }
                // Cleared only after onHide has read it, so onHideStart and onHide receive the
                // same value.
                pendingFlags = 0;
                if (endAction != null) {
                    endAction.run();
                }
            }
        });
        // onHideStart fires before the animation begins, while onHide fires only from
        // onAnimationEnd.
        if (callback != null) {
            callback.onHideStart(pendingFlags);
        }
        // Stored so that a second hide during the animation is rejected by the guard above.
        hideAnimator = animator;
        animator.start();
    }

    @Override public View createView(Context ctx) {
        // A fresh list is built on each call. The QuickPanel is always at index 0 and the
        // MediaPage, if present, at index 1.
        pages = new ArrayList<>();
        pages.add(scrollGuide = new QuickPanel(context, new FloatMenuListener(this)));
        if (Settings2.isMusicEnabled()) {
            pages.add(extraPage = new MediaPage(context));
        }

        rootLayout = (KeyLinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_layout2, null);
        rootLayout.setFocusableInTouchMode(true);
        // The touch listener (set in the constructor) hides the menu when a press lands outside
        // the layout's visible bounds; the key callback hides it on back.
        rootLayout.setKeyEventCallback(new BackKeyListener(this));

        pager = (MyViewPager) rootLayout.findViewById(R.id.pager);
        pagerAdapter = new MenuPagerAdapter();
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(new PageChangeListener(this));

        // The initial page is shown explicitly here, because the page-change listener handles only
        // later selections.
        pages.get(currentPage).onPageShow();

        backgroundAlpha = Settings2.getMenuBgAlpha();
        // Must come after inflation, because applyBackground sets the background on rootLayout and
        // reads backgroundAlpha.
        applyBackground(AppHelper.getMenuStyleResId());

        return rootLayout;
    }

    @Override public void dismiss() {
        hide(null);
    }

    @Override public int getFlags() {
        return WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
    }

    @Override public boolean isKeyEnabled() {
        return true;
    }

    @Override public boolean isOutsideTouchable() {
        return true;
    }

    /**
     * Width and height both read the same dimension resource, so the window is square.
     */
    @Override public int getWidth2() {
        return context.getResources().getDimensionPixelSize(android.support.v4.R.dimen.subtitle_shadow_radius);
    }

    @Override public int getHeight2() {
        return context.getResources().getDimensionPixelSize(android.support.v4.R.dimen.subtitle_shadow_radius);
    }

    public void removeFromWindow() {
        // Removes the view with no animation, and only while the window is showing. On this path
        // the pages get onWindowRemove instead of onWindowHide.
        if (isShowing()) {
            if (rootLayout.getParent() != null) {
                // If removal throws, the dismiss listener and page notifications are skipped, but
                // the callback and flag reset below still run.
                try {
                    windowManager.removeViewImmediate(rootLayout);
                    if (dismissListener != null) {
                        dismissListener.onDismiss();
                    }
                    for (Page p : pages) {
                        p.onWindowRemove();
                    }
                } catch (Throwable e) {
                    MediaSessionCompat.logError("", e);
                }
            }
            // Unlike hide, this path never sends onHideStart.
            if (callback != null) {
                callback.onHide(pendingFlags);
            }
            pendingFlags = 0;
        }
    }

    public void dispatchScroll(int x, int y) {
        if (scrollGuide != null) {
            scrollGuide.setAnimations(x, y);
        }
    }

    public void hide2(final Runnable endAction) {
        hide(endAction);
    }

    /**
     * With header set, the window is centred at offset 0,0. Otherwise it is placed at the top
     * centre and its x and y are left unchanged.
     */
    public void show(boolean header) {
        if (header) {
            setGravity(Gravity.CENTER, false);
            setX(0, false);
            setY(0, false);
        } else {
            setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, false);
        }
        updateLayout();
    }

    public void applyBackground(int id) {
        // This style id stands for a user-supplied image stored as cus_menu_bg in the app's files
        // directory. It loads asynchronously, so background and its alpha are set later by
        // BackgroundChangeListener.
        if (id == R.drawable.art_bg_effect_3) {
            File customBgFile = new File(context.getFilesDir(), "cus_menu_bg");
            Uri uri = Uri.fromFile(customBgFile);
            GuideHelper.loadGuideImage(context, rootLayout, uri, new BackgroundChangeListener(this));
        } else {
            // Built-in styles are applied at once, and the resulting drawable gets backgroundAlpha
            // (0 to 255 for Drawable.setAlpha).
            rootLayout.setBackgroundResource(id);
            background = rootLayout.getBackground();
            background.setAlpha(backgroundAlpha);
        }
    }

    public void setPagerScrollable(boolean scrollable) {
        if (pager != null) {
            pager.setScrollable(scrollable);
        }
    }

    /** The pager's edge glow, on while there is a second page (the music page) to swipe to. */
    public void setOverScroll(boolean enabled) {
        if (pager != null) {
            pager.setOverScrollMode(enabled ? View.OVER_SCROLL_ALWAYS : View.OVER_SCROLL_NEVER);
        }
    }

    /**
     * On MSG_ROLL, the first call in the process only clears firstLaunch. A later call adds a
     * ScrollGuide sub page to the QuickPanel, but only while scroll_guide_showed is still false,
     * music is enabled and the panel has no sub page yet. It returns true for every message.
     */
    @Override public boolean handleMessage(Message msg) {
        if (msg.what == MSG_ROLL) {
            if (!firstLaunch) {
                // Prefs must be initialized before Prefs.prefs is read.
                Prefs.ensureInitialized();
                if (!Prefs.prefs.getBoolean("scroll_guide_showed", false)) {
                    if (Settings2.isMusicEnabled() && scrollGuide != null && !scrollGuide.hasSubPage()) {
                        scrollGuide.setAnimations(R.anim.enter_from_bottom, R.anim.enter_from_left);
                        ScrollGuide page = new ScrollGuide(context);
                        if (scrollGuide != null) {
                            scrollGuide.addPage(page);
                        }
                    }
                }
            }
            firstLaunch = false;
        }
        return true;
    }

    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                int x;
                int y;
                // Rounds the float touch coordinates to the nearest pixel; for example, 10.6 + 0.5
                // = 11.1 truncates to 11.
                x = (int) (event.getX() + 0.5f);
                y = (int) (event.getY() + 0.5f);
                rootLayout.getGlobalVisibleRect(visibleRect);
                if (!visibleRect.contains(x, y)) {
                    hide(null);
                }
            }
            // Returns true for every event, so it consumes all touches that reach the root layout
            // itself.
            return true;
        }
    };

    public BroadcastReceiver ringerReceiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (AudioManager.RINGER_MODE_CHANGED_ACTION.equals(action)) {
              // A missing extra gives -1, which matches no case in onRingerModeChanged, so the
              // toggle's icon and label stay as they were.
              int ringerMode =  intent.getIntExtra(AudioManager.EXTRA_RINGER_MODE, -1);
                onRingerModeChanged(ringerMode);
            }
        }
    };

    public void registerRingerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
        context.registerReceiver(ringerReceiver, filter);
    }

    public void onRingerModeChanged(int mode) {
        // Silent and vibrate both show the silent icon and label, and normal shows the vibrator
        // ones. ToggleItem.SILENT is a shared constant, so every user of it sees the change.
        switch (mode) {
            case AudioManager.RINGER_MODE_SILENT:
            case AudioManager.RINGER_MODE_VIBRATE:
                ToggleItem.SILENT.iconResId = R.drawable.ic_silent;
                ToggleItem.SILENT.labelResId = R.string.silent;
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                ToggleItem.SILENT.iconResId = R.drawable.ic_vibrator;
                ToggleItem.SILENT.labelResId = R.string.vibrator;
                break;
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(new InnerEvent(ToggleItem.SILENT));
    }

    /**
     * Maps the pages list onto the pager. Each position shows the view from that page's getView,
     * and that view also serves as the item's key object.
     */
    public class MenuPagerAdapter extends PagerAdapter2 {

        private MenuPagerAdapter() {
        }

        @Override public int getCount() {
            return pages.size();
        }

        @Override public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        // POSITION_NONE: pages are always recreated
        @Override public int getItemPosition(Object object) {
            return -2;
        }

        /**
         * The view is added here and removed in destroyItem, so the container holds only
         * instantiated items.
         */
        @Override public Object instantiateItem(ViewGroup container, int position) {
            View page = pages.get(position).getView();
            container.addView(page);
            return page;
        }

        @Override public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Receives pendingFlags when a hide starts and when it ends; removeFromWindow calls only
     * onHide.
     */
    public interface MenuCallback {
        void onShow();

        void onHide(int hideFlags);

        void onHideStart(int hideFlags);
    }
}
