/*
 * Test data: a small icon pack installed as the package com.example.iconpack. Its appfilter maps
 * the mail app to the drawable "mail" and gives the calendar app the day prefix "cal_"; every
 * drawable it names is one solid colour (mail red, cal_N a grey of N). Its Resources answer
 * getIdentifier, getXml and getDrawable for those names the way a packaged icon pack's do.
 */
package com.ss.iconpack;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import org.robolectric.shadows.ShadowPackageManager;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.StringReader;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Builds an installed icon pack in memory. install registers a package named PACKAGE with the
 * shadow package manager and pairs it with a Resources subclass that answers only the calls an
 * icon-pack lookup makes. A lookup goes from name to id through getIdentifier, and then from id to
 * content through getXml or getDrawable, so the ids handed out there must fall in the ranges those
 * getters accept. The appfilter XML reaches the caller through a proxy over a plain pull parser.
 * calendarColor is shared by the drawables and by the test's assertions, so an expected colour
 * always equals a served one.
 */
public class SampleIconPack {
    public static final String PACKAGE = "com.example.iconpack";
    public static final ComponentName MAIL = new ComponentName("com.example.mail", "com.example.mail.Inbox");
    public static final ComponentName CALENDAR = new ComponentName("com.example.calendar", "com.example.calendar.Month");
    public static final int MAIL_COLOR = 0xFFE53935;

    /**
     * Component strings have the ComponentInfo{package/class} form that ComponentName.toString
     * produces, which is how they match MAIL and CALENDAR.
     */
    private static final String APPFILTER = "<resources>"
            + "<item component=\"ComponentInfo{com.example.mail/com.example.mail.Inbox}\" drawable=\"mail\"/>"
            + "<calendar component=\"ComponentInfo{com.example.calendar/com.example.calendar.Month}\" prefix=\"cal_\"/>"
            + "</resources>";
    /**
     * Arbitrary fixed ids in the app resource range; they only need to agree between getIdentifier
     * and the getters.
     */
    private static final int APPFILTER_ID = 0x7f110001;
    private static final int MAIL_ID = 0x7f070001;
    /**
     * A calendar drawable's id is CAL_BASE plus its day, so "cal_9" gets 0x7f070109.
     */
    private static final int CAL_BASE = 0x7f070100;

    /**
     * Grey level is day times 8, so day 9 gives rgb(72, 72, 72) and day 31 gives 248, still inside
     * a byte.
     */
    public static int calendarColor(int day) {
        return Color.rgb(day * 8, day * 8, day * 8);
    }

    /** Installs the pack's package and its resources. */
    public static void install(Context context) {
        Resources app = context.getResources();
        // Built on the app's own assets, metrics and configuration so the base constructor has
        // real values.
        Resources pack = new Resources(app.getAssets(), app.getDisplayMetrics(), app.getConfiguration()) {
            @Override
            public int getIdentifier(String name, String type, String defPackage) {
                // 0 is the id that getIdentifier returns for "not found", so names asked for under
                // another package miss.
                if (!PACKAGE.equals(defPackage))
                    return 0;
                if ("xml".equals(type) && "appfilter".equals(name))
                    return APPFILTER_ID;
                if ("drawable".equals(type) && "mail".equals(name))
                    return MAIL_ID;
                // The suffix after "cal_" is parsed as the day; a non-numeric suffix throws
                // NumberFormatException.
                if ("drawable".equals(type) && name.startsWith("cal_"))
                    return CAL_BASE + Integer.parseInt(name.substring(4));
                return 0;
            }

            @Override
            public XmlResourceParser getXml(int id) {
                // Any id other than the appfilter's throws, as real Resources does for an unknown
                // id.
                if (id != APPFILTER_ID)
                    throw new NotFoundException();
                return parser(APPFILTER);
            }

            @Override
            public Drawable getDrawableForDensity(int id, int density) {
                // The density variant delegates, so both drawable paths serve the same colours.
                return getDrawable(id);
            }

            @Override
            public Drawable getDrawable(int id) {
                if (id == MAIL_ID)
                    return new ColorDrawable(MAIL_COLOR);
                // Accepts days 1 to 31 only; CAL_BASE itself (day 0) and higher ids throw
                // NotFoundException.
                if (id > CAL_BASE && id <= CAL_BASE + 31)
                    return new ColorDrawable(calendarColor(id - CAL_BASE));
                throw new NotFoundException();
            }
        };

        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        // The package is installed first, and then its Resources go into the shadow's map keyed by
        // package name, so resource lookups for PACKAGE return pack.
        shadowOf(context.getPackageManager()).installPackage(info);
        ShadowPackageManager.resources.put(PACKAGE, pack);
    }

    /** A compiled-XML parser over plain XML text: the pull parser answers, close does nothing. */
    private static XmlResourceParser parser(String xml) {
        try {
            final XmlPullParser pull = XmlPullParserFactory.newInstance().newPullParser();
            pull.setInput(new StringReader(xml));
            // XmlResourceParser extends XmlPullParser, so calls are forwarded by name and
            // parameter types; only methods that XmlPullParser declares can be resolved this way.
            return (XmlResourceParser) Proxy.newProxyInstance(SampleIconPack.class.getClassLoader(),
                    new Class<?>[]{XmlResourceParser.class}, (proxy, method, args) -> {
                        // close is answered here because the pull parser has nothing to close.
                        if (method.getName().equals("close"))
                            return null;
                        Method m = XmlPullParser.class.getMethod(method.getName(), method.getParameterTypes());
                        return m.invoke(pull, args);
                    });
        } catch (Exception e) {
            // Any failure while creating the parser or the proxy comes back as an unchecked
            // exception.
            throw new IllegalStateException(e);
        }
    }
}
