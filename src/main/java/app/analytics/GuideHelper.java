/*
 * Decides whether to show a floating VIP guide overlay, shows it with a pulsing icon, and records
 * each showing. It also opens permission settings, loads a guide image with a dark mask and
 * rounded corners, and logs screenshot events. showVipGuide runs isGuideConditionMet first, then
 * reuses the single static guideWindow and attaches its root view only when the view has no
 * parent. The count and timestamp stored under "vip_guide_show_cnt" and "vip_guide_lastshow" use
 * the same keys that the condition check reads, which limits how often and how many times the
 * guide appears.
 */
package app.analytics;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import app.billing.BillingManager;
import app.glide.transform.ColorMaskTransform;
import app.glide.transform.RoundCornerTransform;
import app.glide.target.DrawableViewTarget;
import app.glide.target.LoadCallback;
import app.guide2.GuideDismissCallback;
import app.guide2.GuideOverlay;
import app.prefs.AppHelper;
import app.prefs.Prefs;
import app.prefs.Settings2;
import app.remoteconfig.RemoteConfig;
import app.touch.overlay.settings.ClickSettings;
import app.anim.ExpInterpolator;
import floatwindow.DeviceFlags;
import floatwindow.WindowTypes;
import app.screen.DeviceInfo;
import app.screen.DimensionUtils;
import app.screen.IntentUtils;

import com.beyondsw.touchmaster.app.TouchApp;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.concurrent.TimeUnit;

public class GuideHelper {

    /**
     * Created on the first showVipGuide call that passes the checks and kept afterwards, so later
     * calls reuse the same overlay and its animator field.
     */
    public static GuideOverlay guideWindow;
    public static Path guidePath;

    /**
     * Number of showings recorded so far, or 0 when nothing is stored.
     */
    public static int getVipShowCount() {
        return Prefs.getInt("vip_guide_show_cnt", 0);
    }

    public static boolean showVipGuide() {
        if (!isGuideConditionMet()) {
            return false;
        }

        if (guideWindow == null) {
            guideWindow = new GuideOverlay(TouchApp.instance, new GuideDismissCallback());
        }

        GuideOverlay overlay = guideWindow;
        // Ends any animator left from an earlier showing. A new one is started only when the view
        // is attached below.
        Animator oldAnimator = overlay.animator;
        if (oldAnimator != null) {
            oldAnimator.end();
        }
        // A parent means the overlay is already attached, so adding, animating and counting are
        // skipped, yet the method still returns true.
        if (overlay.rootView.getParent() == null) {
            // Any failure here is swallowed. If it happens before the counting lines, the count
            // and timestamp stay unchanged, and the method still returns true.
            try {
                overlay.windowManager.addView(overlay.rootView, overlay.layoutParams);
                // 启动呼吸动画
                PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0F, 1.1F, 1.0F);
                PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0F, 1.1F, 1.0F);
                ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(overlay.closeButton, scaleX, scaleY);
                // Each cycle scales the icon 1.0 to 1.1 and back over 1500 ms. 99999 repeats give
                // 100000 cycles, about 150000 seconds or roughly 41.7 hours.
                animator.setRepeatCount(99999);
                animator.setInterpolator(ExpInterpolator.INSTANCE);
                animator.setDuration(1500L);
                animator.start();
                overlay.animator = animator;
                // 记录日志
                Settings2.setLong("vip_guide_lastshow", System.currentTimeMillis());
                // With the default maximum of 3, the count check fails after the third recorded
                // showing.
                Settings2.setInt("vip_guide_show_cnt", getVipShowCount() + 1);
                FirebaseTracker.logEvent("billVipGuideShow", null);
            } catch (Throwable ignored) {
            }
        }

        return true;
    }

    /**
     * 检查是否满足显示引导的条件
     */
    private static boolean isGuideConditionMet() {
        // The guide is considered only when ClickSettings.isBillDisabled() returns true.
        if (!ClickSettings.isBillDisabled()) {
            return false;
        }

        // 检查是否已购买或已点击过
        if (BillingManager.getInstance().hasAnyVip() || Prefs.getBoolean("vip_guide_clicked", false)) {
            return false;
        }

        // 检查时间间隔
        long curTs = System.currentTimeMillis();
        long lastShow = Prefs.getLong("vip_guide_lastshow", 0);
        int minDay = (int) RemoteConfig.getLong("vip_guide_min_interval", 3);
        // With the default interval of 3 days, a guide may show again once 72 hours have passed. A
        // lastShow that was never stored reads as 0, so the gap is the whole current time and this
        // check passes.
        boolean timeCheckPass = (curTs - lastShow >= TimeUnit.DAYS.toMillis(minDay));
        if (!timeCheckPass) {
            return false;
        }

        // 检查显示次数
        int cnt = getVipShowCount();
        int maxCount = (int) RemoteConfig.getLong("vip_guide_max_cnt", 3);
        boolean cntCheckPass = (cnt < maxCount);
        if (!cntCheckPass) {
            return false;
        }

        // 检查安装时间
        boolean needCheckInstallTs;
        {
            long installTs = DeviceInfo.getFirstInstallTime(TouchApp.instance);
            long curTs2 = System.currentTimeMillis();
            // True during the first 24 hours after the first install, which blocks the guide.
            needCheckInstallTs = (curTs2 - installTs < TimeUnit.HOURS.toMillis(24));
        }
        // Also requires WindowTypes.canDrawOverlays to return true for the application.
        boolean installCheckPass = (!needCheckInstallTs && WindowTypes.canDrawOverlays(TouchApp.instance));

        // timeCheckPass and cntCheckPass are already true here, because each failure returned
        // early, so the result depends on installCheckPass.
        return timeCheckPass && cntCheckPass && installCheckPass;
    }

    /**
     * Below Android 6.0 on devices where DeviceFlags.isColorOs() is true, this tries the named
     * permission manager activity with the app's package name as an extra. It falls back to
     * IntentUtils.startSettings when nothing handles that intent or starting it fails. All other
     * devices go straight to startSettings.
     */
    public static void openPermissionSettings(Context context) {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M && DeviceFlags.isColorOs()){
            Intent intent = new Intent();
            //如果跳转不成功，要返回默认权限界面。
            ComponentName comp = ComponentName.unflattenFromString("com.coloros.safecenter/.permission.PermissionManagerActivity");
            intent.putExtra("packagename",context.getPackageName());
            intent.setComponent(comp);
            if(IntentUtils.canHandleIntent(context, intent)) {
                if (IntentUtils.startIntent(context, intent)) {
                    return;
                }
            }
        }
        IntentUtils.startSettings(context);
    }

    public static void loadGuideImage(Context context,View ivGuide, Uri uri, LoadCallback callback) {
        // The mask and the 10 dp corner transform are wrapped in one object, applied to the
        // request below.
        MultiTransformation<Bitmap> maskTransform = new MultiTransformation<>(
                // 遮罩颜色：黑色，透明度 (0x90 = 144/255)
                new ColorMaskTransform(0x90000000),
                // 圆角：10dp，四个角全部
                new RoundCornerTransform(DimensionUtils.dpToPx(10f), 0,
                        RoundCornerTransform.Corners.ALL)
        );

        // The image goes into a DrawableViewTarget wrapping ivGuide, which is given callback.
        AppHelper.getComponent(context)
                .load(uri)
                .transform(maskTransform)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new DrawableViewTarget(ivGuide, callback));
    }

    /**
     * The event name is "screenshot_error_" followed by the int, so key 3 gives
     * "screenshot_error_3".
     */
    public static void logScreenshotError(int key) {
        StringBuilder buf = new StringBuilder();
        buf.append("screenshot_error_");
        buf.append(key);
        FirebaseTracker.logEvent(buf.toString(), null);
    }

    public static void logCapSuccess() {
        FirebaseTracker.logEvent("cap_success", null);
    }

    public static void logCapSuccessPer() {
        FirebaseTracker.logEvent("cap_success_per", null);
    }
}
