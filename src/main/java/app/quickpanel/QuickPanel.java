/*
 * Hosts the floating quick panel as a stack of pages in a PageHostView, with the toggle grid
 * (MenuSubWindow) as the first page. Picks from the grid and from the shortcut and item sub-menus
 * all reach handleItem. There it either acts directly (ringer, flashlight), pushes a further page,
 * or passes the item's sortOrder to the owning panel and hides or removes that panel. Window
 * callbacks are forwarded to every stacked page, and onWindowShow may push one-off upgrade,
 * long-click guide and memory notice pages. getView must run before addPage, which does nothing
 * while pageHost is null.
 */
package app.quickpanel;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;

import com.beyondsw.touchmaster.guide.SilentPerGuideActivity;
import com.ss.squarehome2.R;

import app.analytics.FirebaseTracker;
import app.boost.BoostCard;
import app.boost.BoostPrefs;
import app.boost.labels.OverlayPermission;
import app.dot.PageHostView;
import app.event.InnerEvent;
import app.event.InnerStateEvent;
import app.event.PayloadEvent;
import app.event.TorchStateEvent;
import app.navbar.ToggleItem;
import app.navbar.TouchDotController;
import app.prefs.Prefs;
import app.prefs.Settings2;
import app.remoteconfig.RemoteConfig;
import app.screen.IntentUtils;
import app.torch.TorchManager;
import app.upgrade.UpgradeGuide;
import app.upgrade.UpgradeGuideInfo;
import app.upgrade.UpgradeGuideWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class QuickPanel extends Page implements MenuSubWindow.MenuItemListener, ShortcutMenuPage.ShortcutListener, ItemMenuPage.ItemListener {

    /**
     * First page of the host; each getView call creates a new one.
     */
    public MenuSubWindow itemsView;
    public PageHostView pageHost;

    /**
     * Pages pushed through addPage, oldest first. The list is created lazily, so it stays null
     * until the first push; once getView has run, the grid itemsView is its first entry.
     */
    public List<Page> pages;
    /**
     * Holds the picked item's sortOrder while handleItem runs. Cases that act locally reset it to
     * 0; the others pass the value on as pendingFlags.
     */
    public int selectedState;
    public Listener listener;

    /**
     * Created in the constructor without a looper argument, so it runs on the looper of the thread
     * that builds the panel. It is used only for the delayed preload in onWindowHide.
     */
    public Handler handler;

    public QuickPanel(Context context, Listener listener) {
        super(context);
        this.listener = listener;
        selectedState = 0;
        handler = new Handler();
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    public View getView() {
        // The pager asks on every instantiate; the host is built once and kept. The first view
        // appears without animation, and later pushes use the in/out animations set here until
        // setAnimations changes them.
        if (pageHost != null) {
            return pageHost;
        }
        pageHost = new PageHostView(context);
        pageHost.setAnimateFirstView(false);
        pageHost.setInAnimation(context, R.anim.exit_to_top_no_fade_half);
        pageHost.setOutAnimation(context, R.anim.fade_in);
        pageHost.setFocusableInTouchMode(true);

        itemsView = new MenuSubWindow(context, this);
        // Pushing the grid through addPage puts it into pages as the bottom entry, so window
        // callbacks reach it too.
        addPage(itemsView);
        return pageHost;
    }

    /**
     * Silent and vibrate share one icon and label, and normal gets the other. Any other value,
     * such as the -1 the receiver uses when the extra is missing, leaves the item unchanged but
     * still builds and sends the InnerEvent.
     */
    public void onRingerModeChanged(int ringerMode) {
        if (ringerMode == AudioManager.RINGER_MODE_SILENT || ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
            ToggleItem.SILENT.iconResId = 2131165509;
            ToggleItem.SILENT.labelResId = 2131624039;
        } else if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
            ToggleItem.SILENT.iconResId = 2131165529;
            ToggleItem.SILENT.labelResId = 2131624185;
        }

        org.greenrobot.eventbus.EventBus.getDefault().post(new InnerEvent(ToggleItem.SILENT));
    }

    /**
     * Registered from onPageShow and onWindowAdd, and unregistered from onPageHide and
     * onWindowRemove.
     */
    public BroadcastReceiver ringerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AudioManager.RINGER_MODE_CHANGED_ACTION.equals(intent.getAction())) {
                int ringerMode = intent.getIntExtra(AudioManager.EXTRA_RINGER_MODE, -1);
                onRingerModeChanged(ringerMode);
            }
        }
    };

    @Override
    public void onPageShow() {
        super.onPageShow();

        IntentFilter ringerFilter = new IntentFilter();
        ringerFilter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
        context.registerReceiver(ringerReceiver, ringerFilter);
    }

    @Override
    public void onPageHide() {
        super.onPageHide();
        context.unregisterReceiver(ringerReceiver);
    }

    @Override
    public void onWindowAdd() {
        super.onWindowAdd();
        IntentFilter ringerFilter = new IntentFilter();
        ringerFilter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
        context.registerReceiver(ringerReceiver, ringerFilter);
    }

    @Override
    public void onWindowHide() {
        super.onWindowHide();

        // The preload runs one second after the window hides, on the handler's looper.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                UpgradeGuide.preload();
            }
        }, 1000);

        // Forwarded to every stacked page, including the grid.
        if (pages != null) {
            for (Page page : pages) {
                page.onWindowHide();
            }
        }
    }

    @Override
    public void onWindowShow() {
        super.onWindowShow();
        // On the first open the pager has not asked for the view yet; building the host here
        // lets the one-off pages below show on that open.
        getView();

        if (pageHost != null) {
            // Upgrade guide: shown only when a guide exists, no SubPage is stacked, and the remote
            // interval (30 minutes by default) has passed since the stored show time. With no
            // stored time, the default 0 makes the elapsed time equal to the full clock value, so
            // the first check always passes.
            UpgradeGuideInfo info = UpgradeGuide.getCurrent();
            if (info != null && !hasSubPage()) {
                long lastShow = Prefs.getLong("float_upgrade_guide_showtime", 0);
                int interval = (int) RemoteConfig.getLong(UpgradeGuide.intervalKey, 30);
                if ((System.currentTimeMillis() - lastShow) >= TimeUnit.MINUTES.toMillis(interval)) {
                    setAnimations(R.anim.enter_from_bottom, R.anim.enter_from_left);
                    addPage(new UpgradeGuideWindow(context, info));
                    Settings2.setLong("float_upgrade_guide_showtime", System.currentTimeMillis());
                }
            }
        }

        // Long-click guide: shown once, after which the stored flag stays true. hasSubPage is
        // checked again before each popup, so a SubPage pushed by an earlier block suppresses the
        // later ones.
        if (pageHost != null && !hasSubPage()) {
            if (!Prefs.getBoolean("longclick_guide_showed", false)) {
                setAnimations(R.anim.enter_from_bottom, R.anim.enter_from_left);
                addPage(new ActionPopup(context));
                Settings2.setBoolean("longclick_guide_showed", true);
            }
        }

        // Memory notice: skipped when the grid already holds the BOOST toggle, when notices are
        // off or suppressed, or when fewer minutes than the remote interval (default 10) have
        // passed since the last one.
        if (pageHost != null && (itemsView == null || !itemsView.hasItemWithId(ToggleItem.BOOST.id)) && !hasSubPage()) {
            if (BoostPrefs.isNoticeEnabled()) {
                long lastShow = Prefs.getLong("boost_notice_win_lastshow", 0);
                boolean expired = (System.currentTimeMillis() - lastShow) >= TimeUnit.MINUTES.toMillis((int) RemoteConfig.getLong("boost_notice_win_min_showInterval", 10));

                if (expired && !BoostPrefs.isInBoostInterval()) {
                    // The animations are set before memory is measured, so they stay changed even
                    // when no card is pushed.
                    setAnimations(R.anim.enter_from_bottom, R.anim.enter_from_left);
                    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    if (am != null) {
                        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
                        am.getMemoryInfo(info);
                        long totalMem = info.totalMem;
                        long freeMem = info.availMem;
                        // Used share = (total - available) * 100 / total, computed in long so the
                        // multiply cannot overflow int. For example, total 4,000,000,000 and
                        // available 1,000,000,000 bytes give 75, which shows the card if the
                        // strong-notice percent is 75 or lower. The guard skips a zero total,
                        // avoiding division by zero, and readings where nothing is used.
                        if (totalMem > 0 && (totalMem - freeMem) > 0) {
                            int percent = (int) ((totalMem - freeMem) * 100L / totalMem);
                            if (percent >= BoostPrefs.getStrongNoticePercent()) {
                                addPage(new BoostCard(context, info));
                                // The show time and analytics event are recorded only when the
                                // card is actually pushed, so a low reading does not restart the
                                // interval.
                                Settings2.setLong("boost_notice_win_lastshow", System.currentTimeMillis());

                                FirebaseTracker.logEvent("boostNoticeWinShow", null);
                            }
                        }
                    }
                }
            }
        }

        // Stacked pages get onWindowAdd here, after the popups above have been pushed, so new
        // popups receive it too.
        if (pages != null) {
            for (Page page : pages) {
                page.onWindowAdd();
            }
        }
    }

    @Override
    public void onWindowRemove() {
        super.onWindowRemove();
        context.unregisterReceiver(ringerReceiver);
    }

    /**
     * Appends the page's view at the end of the host and makes it the displayed child. The page's
     * onPageHide is called on push; in BrightnessPage, ShortcutMenuPage and ItemMenuPage, that is
     * where observers and listeners get registered.
     */
    public void addPage(Page page) {
        if (pageHost != null) {
            pageHost.addView(page.getView(), -1);
            pageHost.setDisplayedChild(pageHost.indexOfChild(page.getView()));
            page.onPageHide();

            if (pages == null) {
                pages = new ArrayList<>();
            }
            pages.add(page);
        }
    }

    public void setAnimations(int inAnim, int outAnim) {
        if (pageHost != null) {
            pageHost.setInAnimation(context, inAnim);
            pageHost.setOutAnimation(context, outAnim);
        }
    }

    /**
     * Reverse of addPage: drops the view and calls the page's onPageShow, which in the shown pages
     * unregisters what onPageHide registered. pageHost must already exist, and a page missing from
     * pages is still removed from the host.
     */
    public void removePage(Page page) {
        pageHost.removeView(page.getView());
        page.onPageShow();
        if (pages != null && pages.contains(page)) {
            pages.remove(page);
        }
    }

    /**
     * Compares the exact runtime class of the last pushed page, so a subclass of cls does not
     * match. Returns false when nothing has been pushed.
     */
    public boolean isTopPage(Class cls) {
        if (pages != null && pages.size() > 0) {
            Page last = pages.get(pages.size() - 1);
            return last.getClass() == cls;
        }

        return false;
    }

    /**
     * Returns the grid's item count, or 0 before getView has created the grid.
     */
    public int getItemState() {
        return itemsView == null ? 0 : itemsView.getItemCount();
    }

    public void updateItems(List<ToggleItem> items) {
        if (itemsView != null) {
            itemsView.setItems(items);
        }
    }

    /**
     * True if any stacked page is a SubPage, wherever it sits in the stack.
     */
    public boolean hasSubPage() {
        if (pages != null) {
            for (Page page : pages) {
                if (page instanceof SubPage) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 打开/关闭手电筒
     */
    private void toggleFlashlight() {
        // The icon changes only when enable or disable reports success. On failure the toggle
        // keeps its old icon and no InnerEvent is sent.
        TorchManager manager = TorchManager.InstanceHolder.instance;
        if (manager.enabled) {
            if (manager.disable()) {
                ToggleItem.FLASHLIGHT.iconResId = 2131165497;
                org.greenrobot.eventbus.EventBus.getDefault().post(new InnerEvent(ToggleItem.FLASHLIGHT));
            }
        } else {
            if (manager.enable()) {
                ToggleItem.FLASHLIGHT.iconResId = 2131165498;
                org.greenrobot.eventbus.EventBus.getDefault().post(new InnerEvent(ToggleItem.FLASHLIGHT));
            }
        }
    }

    @org.greenrobot.eventbus.Subscribe
    public void handleFlashlightEvent(TorchStateEvent event) {
        if (itemsView != null) {
            itemsView.setHighlighted(event.on);
        }
    }

    /**
     * All three listener callbacks (grid, item menu, shortcut menu) share handleItem.
     */
    @Override
    public void onItemPicked2(ToggleItem item) {
        handleItem(item);
    }

    @Override
    public void onItemPicked(ToggleItem item) {
        handleItem(item);
    }

    public void onItemPicked3(ToggleItem item) {
        handleItem(item);
    }

    public final void handleItem(ToggleItem item) {
        // Cases are keyed by the item's sortOrder, not by the ToggleItem instance.
        selectedState = item.sortOrder;
        switch (selectedState) {
            case 7:
                //静音
                selectedState = 0;
                // From normal it goes silent; from silent or vibrate it goes back to normal.
                AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                if (am != null) {
                    int mode = (am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL)
                            ? AudioManager.RINGER_MODE_SILENT : AudioManager.RINGER_MODE_NORMAL;
                    try {
                        am.setRingerMode(mode);
                    } catch (SecurityException e) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                            if (nm != null && !nm.isNotificationPolicyAccessGranted()) {
                                TouchDotController.getInstance().closeMenu();
                                TouchDotController.InstanceHolder.instance.hideDot();

                                Intent intent = new Intent("android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS");
                                IntentUtils.startIntent(context.getApplicationContext(), intent);
                            }
                        }
                    }
                }
                break;
            case 32:
                if (OverlayPermission.hasPermission(context)) {
                    selectedState = 0;
                    addPage(new VolumeWizardView(context));
                } else {
                    // Without overlay permission the menu is hidden first, and the guide activity
                    // starts from the callback passed to hideMenu.
                    TouchDotController.getInstance().hideMenu(new Runnable() {
                        @Override
                        public void run() {
                            IntentUtils.startActivitySafely(context, SilentPerGuideActivity.class);
                        }
                    });
                }
                break;
            case 6:
            // The listener must be a FloatMenuListener, or the cast throws. The kept sortOrder
            // (6 or 22) becomes pendingFlags before the panel is removed from the window.
            case 22:
                if (listener != null) {
                    int state = selectedState;
                    ((FloatMenuListener) listener).menu.pendingFlags = state;
                    ((FloatMenuListener) listener).menu.removeFromWindow();
                }
                break;
            case 11: //FLASHLIGHT
                toggleFlashlight();
                selectedState = 0;
                break;
            case 10:
                addPage(new FavoritesPanel(context));
                break;
            case 12:
                addPage(new ItemMenuPage(context, this));
                break;
            case 18:
                addPage(new ShortcutMenuPage(context, this));
                break;
            case 28: //SCREEN_BRIGHTNESS
                // When MediaSessionCompat.canWriteSettings(context) is false, the break is never reached and
                // control falls through to default, so brightness is handled like any unmatched
                // item.
                if (MediaSessionCompat.canWriteSettings(context)) {
                    selectedState = 0;
                    addPage(new BrightnessPage(context));
                    break;
                }
            default:
                // Unmatched items keep their sortOrder as pendingFlags, and the panel is hidden
                // rather than removed. For example, item 28 falling through from above passes 28
                // on.
                if (listener != null) {
                    int state = selectedState;
                    ((FloatMenuListener) listener).menu.pendingFlags = state;
                    ((FloatMenuListener) listener).menu.hide((Runnable) null);
                }
                break;
        }

        // Logged for every pick, whatever branch ran, including picks that only opened a settings
        // screen.
        Bundle params = new Bundle();
        params.putString("item_name", item.name);
        FirebaseTracker.logEvent("selItem", params);
        Settings2.setInt("item_sel_cnt", Prefs.getInt("item_sel_cnt", 0) + 1);
    }

    @org.greenrobot.eventbus.Subscribe
    public void handleFavBackEvent(PayloadEvent event) {
        removePage(event.payload);
    }

    @org.greenrobot.eventbus.Subscribe
    public void handleDeviceBack1Event(InnerStateEvent event) {
        removePage(event.inner);
    }

    /**
     * Has no methods; handleItem casts the listener to FloatMenuListener to reach the menu.
     */
    public interface Listener {

    }
}
