/*
 * Static helpers that read screen geometry and whether a navigation bar is present, and that
 * adjust view sizes, view margins and activity orientation. The real display size comes from
 * Display.getRealSize, and falls back to the resource DisplayMetrics when that reports a zero
 * side. The long side, the short side and the navigation bar result are kept in public static
 * fields that start at -1 and, once set, are never recomputed in this code. The cached sides are
 * the max and min of width and height, so rotation does not change them. Bar heights are read from
 * the platform's dimen resources instead of being measured.
 */
package app.screen;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class ScreenUtils {

    /**
     * Navigation bar result from hasNavigationBar: -1 not yet computed, 1 present, 0 absent.
     */
    public static int cachedNavBarState = -1;

    /**
     * Smaller of the real display width and height, -1 until getShortSide fills it.
     */
    public static int cachedShortSide = -1;

    /**
     * Larger of the real display width and height, -1 until getLongSide fills it.
     */
    public static int cachedLongSide = -1;

    /**
     * 长的一边
     */
    public static int getLongSide(Context context) {
        // Computed once: a 1080x2340 display caches 2340, whatever the current orientation.
        if (cachedLongSide == -1) {
            Point size = getRealDisplaySize(context);
            cachedLongSide = Math.max(size.x, size.y);
        }

        return cachedLongSide;
    }


    public static void setScreenOrientation(Activity activity, int orientation) {

        if (activity != null) {
            // Any Throwable from setRequestedOrientation is caught here, so the caller never sees
            // it.
            try {
                activity.setRequestedOrientation(orientation);
            } catch (Throwable e) {
                MediaSessionCompat.logError("", e);
            }
        }
    }


    /**
     * Writes the DisplayMetrics width into screenSize[0] and the height into screenSize[1], so the
     * array needs at least two elements. These are the app-visible metrics, which can be smaller
     * than the real display size.
     */
    public static void fillScreenSize(Context context, int[] screenSize) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels; // 获取屏幕分辨率宽度
        int screenHeight = displayMetrics.heightPixels;
        screenSize[0] = screenWidth;
        screenSize[1] = screenHeight;
    }

    public static void setViewSize(View view, int width, int height) {
        // The view must already have layout params; sizes are in pixels, and setLayoutParams is
        // called again so the change is applied.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    public static void setViewMargins(View view, ViewGroup.MarginLayoutParams layoutParams, int left, int top, int right, int bottom) {
        // -3 leaves that side's margin as it is, so setViewMargins(v, lp, -3, 10, -3, -3) changes
        // only topMargin.
        if (left != -3) {
            layoutParams.leftMargin = left;
        }
        if (top != -3) {
            layoutParams.topMargin = top;
        }
        if (right != -3) {
            layoutParams.rightMargin = right;
        }
        if (bottom != -3) {
            layoutParams.bottomMargin = bottom;
        }
        view.setLayoutParams(layoutParams);
    }

    /**
     * 获取屏幕导航栏高度
     */
    public static int getNavigationBarHeight(Context context) {
        int result = 0;
        // Looks up the platform dimen by name; if it is not defined the id is 0 and the result
        // stays 0. The configured height is returned whether or not a bar is shown.
        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static Point getRealDisplaySize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Stays null when the default display is null, so callers must handle a null result.
        Point size = null;
        if (display != null) {
            size = new Point();
            display.getRealSize(size);
            // fall back to the display metrics when the real size is empty
            if (size.x == 0 || size.y == 0) {
                int arr[] = getScreenSize(context);
                size.x = arr[0];
                size.y = arr[1];
            }
        }
        return size;
    }

    /**
     * 获得屏幕高度
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Returns a new {width, height} array from the app-visible DisplayMetrics, the same values
     * fillScreenSize writes in place.
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels; // 获取屏幕分辨率宽度
        int screenHeight = displayMetrics.heightPixels;
        int[] arr = new int[2];
        arr[0] = screenWidth;
        arr[1] = screenHeight;
        return arr;
    }

    /**
     * 获知屏幕的宽
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }


    /**
     * 短的一边
     */
    public static int getShortSide(Context context) {
        if (cachedShortSide == -1) {
            Point size = getRealDisplaySize(context);
            // A missing display returns 0 without caching, so the next call tries again.
            if (size == null)
                return 0;
            cachedShortSide = Math.min(size.x, size.y);
        }

        return cachedShortSide;
    }


    /**
     * 获取顶部状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Same resource lookup as getNavigationBarHeight; 0 when the dimen is not defined.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static int getDisplayRotation(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Without a WindowManager service the display is treated as unrotated.
        if (windowManager == null) {
            return Surface.ROTATION_0;
        }
        return windowManager.getDefaultDisplay().getRotation();
    }


    //    返回是否有虚拟按键
    @SuppressLint("PrivateApi")
    public static boolean hasNavigationBar(Context activity) {
        boolean hasVirtualNavigationBar = false;

        // Any earlier result is reused without checking again, including one cached after a failed
        // lookup.
        if (cachedNavBarState != -1) {
            hasVirtualNavigationBar = cachedNavBarState == 1;
        } else {
            DisplayMetrics realDisplayMetrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                windowManager.getDefaultDisplay().getRealMetrics(realDisplayMetrics);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                int realHeight = realDisplayMetrics.heightPixels;
                int realWidth = realDisplayMetrics.widthPixels;
                int displayHeight = displayMetrics.heightPixels;
                int displayWidth = displayMetrics.widthPixels;
                // The app metrics leave out the area taken by the navigation bar, so a larger real
                // size on either axis means a bar is shown: real 1080x2340 against app 1080x2210
                // gives true.
                hasVirtualNavigationBar = (realHeight > displayHeight) || (realWidth > displayWidth);
                cachedNavBarState = hasVirtualNavigationBar ? 1 : 0;
            } else if (Build.VERSION.SDK_INT < 28) {
                // Reaches the window manager service through hidden platform classes by
                // reflection; this path is tried only below API 28.
                try {
                    @SuppressLint("PrivateApi") Class<?> serviceManagerClass = Class.forName("android.os.ServiceManager");
                    Method getServiceMethod = serviceManagerClass.getMethod("getService", String.class);
                    IBinder iBinder = (IBinder) getServiceMethod.invoke(serviceManagerClass, "window");
                    Class<?> iWindowManagerStubClass = Class.forName("android.view.IWindowManager$Stub");
                    Method asInterfaceMethod = iWindowManagerStubClass.getMethod("asInterface", IBinder.class);
                    Object iWindowManager = asInterfaceMethod.invoke(iWindowManagerStubClass, iBinder);
                    Method hasNavigationBarMethod = iWindowManager.getClass().getMethod("hasNavigationBar");
                    hasVirtualNavigationBar = (boolean) hasNavigationBarMethod.invoke(iWindowManager);
                    cachedNavBarState = hasVirtualNavigationBar ? 1 : 0;
                } catch (Exception e) {
                    // On any reflection failure the result stays false, and false is cached.
                    cachedNavBarState = hasVirtualNavigationBar ? 1 : 0;
                }
            } else {
                Resources resources = activity.getResources();
                boolean hasMenuKey = ViewConfiguration.get(activity).hasPermanentMenuKey();
                boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
                int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
                // Reports a bar when the platform config_showNavigationBar flag is set, or when
                // the device has neither a permanent menu key nor a hardware back key.
                hasVirtualNavigationBar = (id != 0 && resources.getBoolean(id)) || (!hasMenuKey && !hasBackKey);
                cachedNavBarState = hasVirtualNavigationBar ? 1 : 0;
            }
        }
        return hasVirtualNavigationBar;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

}
