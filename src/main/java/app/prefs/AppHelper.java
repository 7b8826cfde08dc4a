/*
 * Gathers helpers used across the app: reading dot and gesture settings, converting between
 * resource ids and stored names, building capture option labels and locale tables, switching the
 * app locale, and handling a finished edge gesture. reportGesture is the main flow. It maps the
 * gesture stage to a stored GestureAction, runs that action and counts successes. After a
 * successful back gesture it may show the score guide, a VIP guide or a cached popup ad, logging
 * analytics events along the way.
 */
package app.prefs;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.beyondsw.touchmaster.acc.BeyondAccessibility;
import com.beyondsw.touchmaster.app.TouchApp;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.beyondsw.touchmaster.guide.GestureAccDialogActivity;
import com.ss.squarehome2.R;

import accessibility.service.AccessibilityActionHelper;
import app.analytics.FirebaseTracker;
import app.analytics.GuideHelper;
import app.capture.popup.CaptureUtils;
import app.screen.IntentUtils;
import app.syvatra.SyvaTraConfig;
import gesture.overlay.RunnableLauncher;
import placements.AdCache;
import placements.LaunchAdLoader;
import placements.LaunchDismissListener;

import java.util.Locale;

public class AppHelper {

    public static RequestManager getComponent(Context context) {
        return Glide.with(context);
    }

    public static String[][] localeTable;

    /**
     * The inverse of resourceName. Type 2 returns the string unchanged. Type 3 looks the name up
     * as a drawable in this package and returns its id, or null when getIdentifier returns 0. Type
     * 1, and any other type, returns null.
     */
    public static Object resolveResource(int type, String value) {
        Object result = value;
        switch (type) {
            case 1: {
                result = null;
                break;
            }
            case 2: {
                break;
            }
            case 3: {
                Resources res = TouchApp.getAppContext().getResources();
                int drawableRes = res.getIdentifier(value, "drawable", TouchApp.getAppContext().getPackageName());
                result = drawableRes > 0 ? drawableRes : null;
                break;
            }
            default:
                result = null;
                break;
        }
        return result;
    }
    public static boolean isDotVip(){
        return Prefs.getBoolean("dot_vip",false);
    }
    public static String  getBottomGestureAction(){
        return Settings2.getString("bottom_ges_action",GestureAction.NONE.toString());
    }
    /**
     * Type 2 expects a String and type 3 expects an Integer. For type 3, an id with no resource
     * gives null instead of throwing.
     */
    public static String  resourceName(int type, Object value) {
        String name;
        switch (type) {
            case 1: {
                name = null;
                break;
            }
            case 2: {
                String resName = (String) value;
                name = resName;
                break;
            }
            case 3: {
                Resources res = TouchApp.getAppContext().getResources();
                int resValue = (int) value;
                try {
                    name = res.getResourceName(resValue);
                } catch (Resources.NotFoundException e) {
                    name = null;
                }
                break;
            }
            default:
                name = null;
                break;
        }
        return name;
    }
    public static String getCaptureOptionsText(Context context, int options) {
        String text;
        // Zero means no flag is set and maps to the content-size label. Otherwise each set bit
        // adds its label after a separator.
        if (options == 0) {
            text = context.getString(R.string.t_content_size);
        } else {
            StringBuilder sb = new StringBuilder();
            if ((options & 1) != 0) {
                sb.append("&").append(context.getString(R.string.t_full_screen));
            }
            if ((options & 2) != 0) {
                sb.append("&").append(context.getString(R.string.window));
            }
            if ((options & 4) != 0) {
                sb.append("&").append(context.getString(R.string.navibar));
            }
            text = sb.toString();
            // Strips the separator before the first label. For example, options 5 (bits 1 and 4)
            // gives the full-screen label, then "&", then the navibar label. Bits above 4 alone,
            // such as 8, give an empty string.
            if(text.startsWith("&")){
                text=text.substring(1);
            }
        }
        return text;
    }

    public static void setMenuStyleRes(int resId) {
        Resources res = TouchApp.getAppContext().getResources();
        try {
            // Stores the resource name rather than the id, so getMenuStyleResId can resolve it
            // again with getIdentifier. An id with no resource leaves the setting unchanged.
            Settings2.setString("menu_style_res", res.getResourceName(resId));
        } catch (Resources.NotFoundException e) {
        }
    }

    public static void reportGesture(Context context, float dis, int stage, Handler mHandler) {
        // Swipes shorter than 0.3 are ignored, and nothing is logged for them.
        if (dis < 0.3f) {
            return;
        }
        GestureAction action = null;
        if (stage == 1) {
            // Stage 1 is the left edge, 2 the right and 3 the bottom. valueOf throws
            // IllegalArgumentException when the stored string is not a constant name. Any other
            // stage leaves action null, and the method returns below.
            action = GestureAction.valueOf(AppHelper.getLeftGestureAction());
            Bundle params = new Bundle();
            params.putString("action", action.name());
            FirebaseTracker.logEvent("gesture_left_new", params);
        } else if (stage == 2) {
            action = GestureAction.valueOf(AppHelper.getRightGestureAction());
            Bundle params = new Bundle();
            params.putString("action", action.name());
            FirebaseTracker.logEvent("gesture_right_new", params);
        } else if (stage == 3) {
            action = GestureAction.valueOf(AppHelper.getBottomGestureAction());
            Bundle params = new Bundle();
            params.putString("action", action.name());
            FirebaseTracker.logEvent("gesture_bottom_new", params);
        }
        if (action == null) {
            return;
        }
        boolean success = false;
        if (action == GestureAction.BACK) {
            // Back needs the accessibility service. Without it, the guide dialog opens instead and
            // the gesture counts as failed, so no counter update or ad follows.
            if (!CaptureUtils.isAccessibilityServiceEnabled(context, BeyondAccessibility.class)) {
                IntentUtils.startActivitySafely(context, GestureAccDialogActivity.class);
                success = false;
            } else {
                AccessibilityActionHelper.INSTANCE.performGlobalAction(1);
                success = true;
            }
        } else {
            // Every other action is dispatched by its code, and the returned boolean decides
            // whether the success steps run.
            success = MediaSessionCompat.runAction(action.code, 1);
        }
        if (success) {
            // Reads the counter, adds one and writes it back, which also fires a change
            // notification through Settings2.
            Settings2.setInt("ges_success_cnt", Prefs.getInt("ges_success_cnt", 0) + 1);
            // the score guide and the popup ad only follow a back gesture
            if (action == GestureAction.BACK) {
                boolean guideShowed = false;
                if (SyvaTraConfig.shouldShowSyvaTra()) {
                    // The score guide starts after a 100 ms delay on the caller's handler. Either
                    // guide prevents the ad for this gesture.
                    mHandler.postDelayed(new RunnableLauncher(), 100);
                    guideShowed = true;
                } else if (GuideHelper.showVipGuide()) {
                    guideShowed = true;
                }
                if (!guideShowed) {
                    // With no cached ad this call only starts loading one, so the ad can appear on
                    // a later back gesture.
                    if (AdCache.getGesNativeAd() == null) {
                        AdCache.loadGesResultAd(context);
                    } else if (!AdCache.isPopAdRecentlyShown() &&
                            AdCache.getGesNativeAd() != null && AdCache.gesLoader == null) {
                        // A new loader is created only while gesLoader is null, so a popup already
                        // showing is not opened twice. The show time is saved under
                        // ges_pop_ad_last_show.
                        AdCache.gesLoader = new LaunchAdLoader(TouchApp.instance);
                        AdCache.gesLoader.dismissListener = new LaunchDismissListener();
                        AdCache.gesLoader.show();
                        Settings2.setLong("ges_pop_ad_last_show", System.currentTimeMillis());
                        AdCache.gesFlag=true;
                    }
                }
            }
            // These success events mirror the attempt events logged above and carry the same
            // action name.
            if (stage == 1) {
                Bundle params = new Bundle();
                params.putString("action", action.name());
                FirebaseTracker.logEvent("gesture_left_succ", params);
            } else if (stage == 2) {
                Bundle params = new Bundle();
                params.putString("action", action.name());
                FirebaseTracker.logEvent("gesture_right_succ", params);
            } else if (stage == 3) {
                Bundle params = new Bundle();
                params.putString("action", action.name());
                FirebaseTracker.logEvent("gesture_bottom_succ", params);
            }
        }
    }


    public static void setLanguage(Context context, String lang) {
        // "auto" follows the system configuration's locale, not the app's own resources, which may
        // already be overridden.
        if ("auto".equals(lang)) {
            updateLocale(context, Resources.getSystem().getConfiguration().locale);
        } else {
            Locale locale;
            if ("zh-rCN".equals(lang) || "zh".equals(lang)) {
                locale = Locale.SIMPLIFIED_CHINESE;
            } else if ("zh-rTW".equals(lang)) {
                locale = Locale.TRADITIONAL_CHINESE;
            } else {
                // Keeps only the language before the first dash, so "pt-rBR" becomes "pt". The two
                // Chinese tags are checked first because they need their region.
                lang = lang.split("-")[0];
                locale = new Locale(lang);
            }
            updateLocale(context, locale);
        }

    }

    public static void applyLocale(Context context, Locale locale) {
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        // The layout direction also follows the locale, so right-to-left languages mirror the
        // layout.
        conf.setLocale(locale);
        conf.setLayoutDirection(locale);
        res.updateConfiguration(conf, dm);
    }

    public static String[][] buildLocaleTable(String[] localeArray, String localeStr) {
        // Row 0 holds display names and row 1 holds codes. Column 0 is "auto", labelled by
        // localeArray[0], and column 1 is the current localeStr. The rest follow in input order.
        // The len columns fill exactly only when exactly one entry's code equals localeStr.
        String[][] result = new String[2][localeArray.length];
        int len = localeArray.length;
        result[0][0] = localeArray[0];

        result[1][0] = "auto";
        result[1][1] = localeStr;

        int idx = 2;
        for (int i = 1; i < len; i++) {
            // Entries are written as name@code, except "ar", which is written code@name. The swap
            // below turns both into a code and a display name, so "English@en" gives code "en".
            String[] itemArray = localeArray[i].split("@");
            String code = itemArray[0];
            String displayName = itemArray[1];
            if (!"ar".equals(code)) {
                String tmp = code;
                code = displayName;
                displayName = tmp;
            }
            // The current locale's entry fills the reserved column 1 instead of taking a new slot.
            if (code.equals(localeStr)) {
                result[0][1] = displayName;
                continue;
            }
            result[0][idx] = displayName;
            result[1][idx] = code;
            idx++;
        }
        return result;
    }

    public static int getDotAlpha() {
        return Prefs.getInt("dot_alpha", 120);
    }

    public static void updateLocale(Context context, Locale locale) {
        // Applying the locale to both the given context and the application context keeps strings
        // loaded through either one in the same language.
        applyLocale(context, locale);
        applyLocale(context.getApplicationContext(), locale);
    }

    public static int getDotColor() {
        return Prefs.getInt("dot_color", 0xFF000000);
    }

    public static int getDotSize() {
        // When unset, the size defaults to the menu_bar_height dimension in pixels. That default
        // is read from resources on every call, even when a value is stored.
        return Prefs.getInt("dot_size", TouchApp.getAppContext().getResources().getDimensionPixelSize(R.dimen.menu_bar_height));
    }

    public static int getDotStyle() {
        return Prefs.getInt("dot_style", 1);
    }

    /**
     * Left and right gestures default to BACK and the bottom gesture defaults to NONE. All three
     * return enum names that reportGesture parses with valueOf.
     */
    public static String getLeftGestureAction(){
        return Settings2.getString("left_ges_action", GestureAction.BACK.toString());
    }

    public static int getMenuStyleResId() {
        // This fallback drawable is used when no name is stored or the stored name no longer
        // resolves in this package.
        int resId = com.ss.view.R.drawable.l_kit_preference_divider;
        String resName = Settings2.getString("menu_style_res", "");
        if (!TextUtils.isEmpty(resName)) {
            Resources res = TouchApp.getAppContext().getResources();
            int drawableRes = res.getIdentifier(resName, "drawable", TouchApp.getAppContext().getPackageName());
            if (drawableRes > 0) {
                resId = drawableRes;
            }
        }

        return resId;
    }

    public static String  getRightGestureAction(){
        return Settings2.getString("right_ges_action",GestureAction.BACK.toString());
    }

    public static boolean isFakeLocker(){
        return Prefs.getBoolean("fake_locker", false);
    }
    public static boolean isGestureEnabled(){
        return Prefs.getBoolean("ges_enable", true);
    }
}
