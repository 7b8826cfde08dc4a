/*
 * Loads an icon pack's appfilter mapping into one shared static IconCreator and uses it to build
 * launcher icons. loadIconPack must run first, or be given an empty name to clear the pack. After
 * that, getIcon either hands back the default icon, shrunk to maxIconSize, or composes a new one.
 * Composition uses the pack drawable mapped to the component if there is one. Otherwise it layers
 * background, the scaled and offset icon, a mask erased through DST_OUT, and a foreground.
 * getCalendarIcon and loadIconNames also read the shared pack state, the size limit and the pack
 * resources.
 */
package com.ss.iconpack;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class IconPack {
    /**
     * Upper bound in pixels for downscaling default icons and for the side of composed bitmaps;
     * setMaxIconSize restores 192 for any non-positive value.
     */
    private static int maxIconSize = 192;
    /**
     * Pack currently in use, or null when none is loaded; while it is non-null, isStyled is always
     * true, so every getIcon call goes through composition.
     */
    private static IconCreator iconCreator;
    private static String urlDownload;
    /**
     * Held weakly so the paint can be collected between uses; getPaint rebuilds it on demand.
     */
    private static WeakReference<Paint> _paint;

    private IconPack() {}

    /**
     * Lets callers supply the fallback icon lazily, so it is only produced on paths that actually
     * need it.
     */
    public interface DefaultIcon {
        Drawable get(Context context);
    }

    /**
     * Lookup order is the pack's dynamic calendar prefix with the day appended, then the pack's
     * static mapping, then the activity's own icon. For prefix "cal_" and day 7 the drawable name
     * tried is "cal_7", with no zero padding. Returns null when every step fails.
     */
    public static Drawable getCalendarIcon(Context context, ComponentName component, int day) {
        Resources resIconPack = null;
        Drawable ret = null;
        try {
            // Null when no pack is loaded or the pack package can no longer be found, which skips
            // both pack lookups below.
            resIconPack = iconCreator != null ? context.getPackageManager().getResourcesForApplication(iconCreator.iconPackName) : null;
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }

        if (component != null && resIconPack != null && iconCreator.dynamicCalendarMap.containsKey(component)) {
            int hd = resIconPack.getIdentifier(iconCreator.dynamicCalendarMap.get(component) + day, "drawable", iconCreator.iconPackName);
            // getIdentifier returns 0 for a missing name, so only resolved ids are loaded.
            if (hd > 0) {
                Drawable d = getHdDrawable(context, resIconPack, hd);
                if (d != null)
                    return d;
            }
        }
        if (component != null && resIconPack != null && iconCreator.iconMap.containsKey(component)) {
            int hd = resIconPack.getIdentifier(iconCreator.iconMap.get(component), "drawable", iconCreator.iconPackName);
            if (hd > 0) {
                Drawable d = getHdDrawable(context, resIconPack, hd);
                if (d != null)
                    return d;
            }
        }

        // load default icons
        try {
            // Reached when the pack has no usable entry; a missing activity leaves ret null.
            ret = context.getPackageManager().getActivityIcon(component);
        } catch (PackageManager.NameNotFoundException e) {
        }

        return ret;
    }

    /**
     * Returns the address set through setDownloadUrl, or a built-in store search address when none
     * was set.
     */
    static String getDownloadUrl() {
        return urlDownload != null ? urlDownload : "https://play.google.com/store/search?q=icon+pack&c=apps";
    }

    /**
     * Picks a density bucket from the screen and loads the drawable at it. A density of 320 dpi or
     * less maps to 240 below 240 dpi and to 480 otherwise, while anything above 320 dpi uses 640.
     * The bucket is then capped by API level: 640 from 18, 480 on 16 and 17, 320 on 15. Example:
     * 320 dpi on API 16 gives 480, capped at 480. Below API 15 no density-specific load happens.
     */
    public static Drawable getHdDrawable(Context context, Resources resources, int resId) {
        int densityDpi = context.getResources().getDisplayMetrics().densityDpi;

        int density = 640;
        Drawable drawable = null;

        try {
            if (densityDpi <= 320)
                density = (densityDpi < 240) ? 240 : 480;

            if (Build.VERSION.SDK_INT >= 18)
                drawable = resources.getDrawableForDensity(resId, Math.min(density, 640));
            else if (Build.VERSION.SDK_INT >= 16)
                drawable = resources.getDrawableForDensity(resId, Math.min(density, 480));
            else if (Build.VERSION.SDK_INT >= 15)
                drawable = resources.getDrawableForDensity(resId, Math.min(density, 320));
        } catch (Exception e) {
            // Any failure falls through to the plain lookup below instead of propagating.
            drawable = null;
        }

        // fall back to the default density
        if (drawable == null) {
            try {
                // Loads at the current configuration's density; if this also fails the method
                // returns null.
                drawable = resources.getDrawable(resId);
            } catch (Exception e) {
            }
        }
        return drawable;
    }

    /**
     * Wraps an already-built drawable so it can be passed where a lazy DefaultIcon is expected.
     */
    public static Drawable getIcon(Context context, final Drawable defaultIcon, float scale,
                                   float offsetX, float offsetY, Drawable background, Drawable foreground, Bitmap mask, ComponentName component) {
        DefaultIcon d = new DefaultIcon() {
            @Override
            public Drawable get(Context context) {
                return defaultIcon;
            }
        };
        return getIcon(context, d, scale, offsetX, offsetY, background, foreground, mask, component);
    }

    /**
     * Unit scale, no offsets and no layers, so only a loaded pack can trigger composition here.
     */
    public static Drawable getIcon(Context context, Drawable defaultIcon, ComponentName component) {
        return getIcon(context, defaultIcon, 1.0f, 0.0f, 0.0f, null, null, null, component);
    }

    public static Drawable getIcon(Context context, DefaultIcon defaultIcon, float scale,
                                   float offsetX, float offsetY, Drawable background, Drawable foreground, Bitmap mask, ComponentName component) {
        return getIcon(context, defaultIcon, scale, offsetX, offsetY, background, foreground, mask, component, false);
    }

    /**
     * noDownScale keeps an oversized unstyled default icon at its original size.
     */
    public static Drawable getIcon(Context context, DefaultIcon defaultIcon, float scale,
                                   float offsetX, float offsetY, Drawable background, Drawable foreground, Bitmap mask, ComponentName component, boolean noDownScale) {
        Drawable dummy = null;

        if (!isStyled(scale, offsetX, offsetY, background, foreground, mask)) {
            dummy = defaultIcon.get(context);

            // Only bitmap drawables are shrunk, and the ratio keeps the aspect. With maxIconSize
            // 192, a 384×256 bitmap gives r = 0.5 and becomes 192×128, scaled without filtering.
            if (!noDownScale && dummy instanceof BitmapDrawable && (dummy.getIntrinsicWidth() > maxIconSize || dummy.getIntrinsicHeight() > maxIconSize)) {
                float r = (float) maxIconSize / Math.max(dummy.getIntrinsicWidth(), dummy.getIntrinsicHeight());

                Bitmap source = ((BitmapDrawable) dummy).getBitmap();
                // Builds a new drawable on the application's resources; the source bitmap itself
                // is not modified.
                dummy = new BitmapDrawable(context.getApplicationContext().getResources(), Bitmap.createScaledBitmap(source, (int) (source.getWidth() * r), (int) (source.getHeight() * r), false));
            }

        } else {
            // Caller styling without a pack goes to the static builder with a null creator, so
            // only the caller's scale, offsets, layers and mask are applied.
            if (iconCreator == null)
                dummy = IconCreator.createIcon(null, context, defaultIcon, scale, offsetX, offsetY, background, foreground, mask, component);
            else
                try {
                    dummy = iconCreator.createIcon(context, defaultIcon, scale, offsetX, offsetY, background, foreground, mask, component);
                } catch (Exception e) {
                    // If composition with the pack throws, the plain default icon is used instead.
                    dummy = defaultIcon.get(context);
                }
        }
        return dummy;
    }

    /**
     * DST_OUT keeps the destination only where the source is transparent, so opaque pixels of the
     * mask erase the icon beneath them.
     */
    private static Paint getPaint() {
        // Rebuilt when never created or when the weak reference has been cleared.
        if (_paint == null || _paint.get() == null) {
            _paint = new WeakReference<Paint>(new Paint());
            _paint.get().setAntiAlias(true);
            _paint.get().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        }
        return _paint.get();
    }

    /**
     * True when the package has an appfilter XML resource or an appfilter.xml asset. A missing
     * package or missing asset throws and gives false.
     */
    static boolean isIconPack(Context context, String iconPack) {
        PackageManager packageManager = context.getPackageManager();

        try {
            Resources resources = packageManager.getResourcesForApplication(iconPack);

            int res = resources.getIdentifier("appfilter", "xml", iconPack);
            if (res <= 0)
                resources.getAssets().open("appfilter.xml").close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A loaded pack counts as styling by itself, whatever the other arguments are.
     */
    public static boolean isStyled(float scale, float offsetX, float offsetY, Drawable background, Drawable foreground, Bitmap mask) {
        return iconCreator != null
                || scale != 1.0f || offsetX != 0.0f || offsetY != 0.0f || background != null || foreground != null || mask != null;
    }

    /**
     * Fills list with drawable names for picking. It first reads drawable.xml, as a resource if
     * present or else as an asset, keeping its order and "c:" category markers. If that yields
     * nothing, it falls back to the distinct, resolvable drawable names in appfilter, sorted. An
     * empty pack name leaves the list empty, and a failure midway leaves whatever was added so
     * far.
     */
    static void loadIconNames(Context context, String iconPack, List<String> list) {
        list.clear();

        if (iconPack == null || iconPack.length() == 0)
            return;

        PackageManager packageManager = context.getPackageManager();

        try {
            Resources resources = packageManager.getResourcesForApplication(iconPack);

            int res = resources.getIdentifier("drawable", "xml", iconPack);
            // No drawable XML resource, so the asset is tried; an error here is logged and the
            // appfilter fallback still runs.
            if (res == 0) {
                try {
                    XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                    factory.setNamespaceAware(true);
                    XmlPullParser xpp = factory.newPullParser();
                    InputStream inputStream = resources.getAssets().open("drawable.xml");
                    xpp.setInput(inputStream, null);

                    parseDrawables(resources, xpp, iconPack, list);

                    inputStream.close();

                    // Returning here keeps drawable.xml's own order, since sorting is only done in
                    // the fallback.
                    if (list.size() > 0)
                        return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                XmlResourceParser parser = resources.getXml(res);

                parseDrawables(resources, parser, iconPack, list);

                parser.close();

                if (list.size() > 0)
                    return;
            }

            // The fallback parses into a local IconCreator and never touches the shared
            // iconCreator.
            res = resources.getIdentifier("appfilter", "xml", iconPack);
            IconCreator icons;
            if (res == 0) {
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser xpp = factory.newPullParser();
                InputStream inputStream = resources.getAssets().open("appfilter.xml");
                xpp.setInput(inputStream, null);

                icons = parseIconCreator(xpp, iconPack);

                inputStream.close();
            } else {
                XmlResourceParser parser = resources.getXml(res);

                icons = parseIconCreator(parser, iconPack);

                parser.close();
            }

            // Adds only names that resolve to drawables in the pack, skipping ones already in the
            // list.
            for (Map.Entry<ComponentName, String> entry : icons.iconMap.entrySet()) {
                String d = entry.getValue();
                if (resources.getIdentifier(d, "drawable", iconPack) > 0)
                    if (list.indexOf(d) == -1)
                        list.add(d);
            }

            Collections.sort(list);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Replaces the shared pack and reports success. Null or empty clears it and returns true.
     * Otherwise the appfilter resource is preferred over the asset, and checkResources prunes
     * layer names that do not resolve. Any failure, such as a missing package or missing
     * appfilter, clears the pack and returns false.
     */
    public static boolean loadIconPack(Context context, String iconPack) {
        if (iconPack == null || iconPack.length() == 0) {
            iconCreator = null;
            return true;			// clear icon pack
        }

        PackageManager packageManager = context.getPackageManager();

        try {
            Resources resources = packageManager.getResourcesForApplication(iconPack);
            int id = resources.getIdentifier("appfilter", "xml", iconPack);
            if (id == 0) {
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser xpp = factory.newPullParser();
                InputStream inputStream = resources.getAssets().open("appfilter.xml");
                xpp.setInput(inputStream, null);

                iconCreator = parseIconCreator(xpp, iconPack);

                inputStream.close();
            } else {
                XmlResourceParser parser = resources.getXml(id);

                iconCreator = parseIconCreator(parser, iconPack);

                parser.close();
            }
            // When parsing returned null this call throws, and the catch below leaves iconCreator
            // null.
            iconCreator.checkResources(resources);
        } catch (Exception e) {
            iconCreator = null;
            e.printStackTrace();
        }

        return iconCreator != null;
    }

    /**
     * Walks every parser event. Only start tags report attributes, so other events add nothing. A
     * category title adds "c:" plus the title, replacing a category marker that is still last, so
     * empty categories collapse. Example: category A, category B, item x gives ["c:B", "x"].
     * Errors inside one event are swallowed so the walk continues.
     */
    static private void parseDrawables(Resources resources, XmlPullParser parser, String iconPack, List<String> list) {
        try {
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                try {
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        String name = parser.getName();
                        if (name.equals("category") && parser.getAttributeName(i).equals("title")) {
                            String s = parser.getAttributeValue(i);
                            if (!TextUtils.isEmpty(s)) {
                                if (list.size() > 0 && list.get(list.size() - 1).startsWith("c:"))
                                    list.remove(list.size() - 1);
                                list.add("c:" + s);
                            }
                        } else if (name.equals("item") && parser.getAttributeName(i).equals("drawable")) {
                            String d = parser.getAttributeValue(i);
                            // Only a repeat of the immediately preceding entry is skipped;
                            // duplicates further apart are kept.
                            if (list.size() == 0 || ((list.size() > 0 && !TextUtils.equals(d, list.get(list.size() - 1)))))
                                if (resources.getIdentifier(d, "drawable", iconPack) != 0)
                                    list.add(d);
                        }
                    }
                } catch (Exception e) {
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds pack data from appfilter elements. Item elements with component and drawable go into
     * iconMap, and calendar elements with component and prefix go into dynamicCalendarMap. img*
     * attributes of iconback and iconupon are appended to the layer lists, the last iconmask img*
     * wins, and scale takes its factor. Errors within one element skip the rest of that element
     * only, while a failure to advance the parser returns null.
     */
    static private IconCreator parseIconCreator(XmlPullParser parser, String iconPack) {
        IconCreator icons = new IconCreator(iconPack);
        try {
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                try {
                    // Reset for every event so attributes never carry over from one element to the
                    // next.
                    String d = null;
                    String prefix = null;
                    ComponentName cn = null;
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        String name = parser.getName();
                        if (name.equals("item")) {
                            String aName = parser.getAttributeName(i);
                            if (aName.equals("drawable"))
                                d = parser.getAttributeValue(i);
                            else if (aName.equals("component")) {
                                String cnString = parser.getAttributeValue(i);
                                // Takes the text between the first '{' and '}', so "{com.a/.B}"
                                // becomes "com.a/.B". Missing braces throw and skip the element.
                                cn = ComponentName.unflattenFromString(cnString.substring(cnString.indexOf('{') + 1, cnString.indexOf('}')));
                            }

                        } else if (name.equals("iconback") && parser.getAttributeName(i).startsWith("img")) {
                            String s = parser.getAttributeValue(i);
                            if (!TextUtils.isEmpty(s))
                                icons.bgImages.add(s);
                        } else if (name.equals("iconupon") && parser.getAttributeName(i).startsWith("img")) {
                            String s = parser.getAttributeValue(i);
                            if (!TextUtils.isEmpty(s))
                                icons.fgImages.add(s);
                        } else if (name.equals("iconmask") && parser.getAttributeName(i).startsWith("img")) {
                            String s = parser.getAttributeValue(i);
                            if (!TextUtils.isEmpty(s))
                                icons.mask = s;
                        } else if (name.equals("scale") && parser.getAttributeName(i).equals("factor"))
                            icons.scale = Float.parseFloat(parser.getAttributeValue(i));
                        else if (name.equals("calendar")) {
                            String aName = parser.getAttributeName(i);
                            if (aName.equals("prefix"))
                                prefix = parser.getAttributeValue(i);
                            else if (aName.equals("component")) {
                                String cnString = parser.getAttributeValue(i);
                                cn = ComponentName.unflattenFromString(cnString.substring(cnString.indexOf('{') + 1, cnString.indexOf('}')));
                            }
                        }

                        // Checked after every attribute, so an entry is stored as soon as both
                        // parts have been seen, in either attribute order.
                        if (d != null && cn != null)
                            icons.iconMap.put(cn, d);
                        else if (prefix != null && cn != null)
                            icons.dynamicCalendarMap.put(cn, prefix);
                    }
                } catch (Exception e) {
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
            icons = null;
        }
        return icons;
    }

    public static void setDownloadUrl(String url) {
        urlDownload = url;
    }

    public static void setMaxIconSize(int size) {
        // Non-positive sizes fall back to 192 rather than disabling the limit.
        maxIconSize = size > 0 ? size : 192;
    }

    /**
     * Parsed pack data: component-to-drawable names, calendar prefixes, candidate background and
     * foreground names, an optional mask name and a scale.
     */
    private static class IconCreator {
        String iconPackName;
        HashMap<ComponentName, String> iconMap;
        HashMap<ComponentName, String> dynamicCalendarMap;
        ArrayList<String> bgImages;
        ArrayList<String> fgImages;
        String mask;
        float scale;

        IconCreator(String iconPack) {
            bgImages = new ArrayList<String>();
            fgImages = new ArrayList<String>();
            // -1 marks a pack without a scale factor. Multiplied into the requested scale it makes
            // the product negative, which later sets padding to 0 so the icon fills the bitmap.
            scale = -1f;

            iconMap = new HashMap<ComponentName, String>();
            dynamicCalendarMap = new HashMap<ComponentName, String>(50);
            iconPackName = iconPack;
        }

        /**
         * Returns a DynamicCalendarDrawable for calendar components from API 11, or the pack's
         * mapped drawable unchanged when one resolves. Otherwise it composes the default icon,
         * falling back to the activity icon, onto a square bitmap. Returns null when no source
         * icon exists, and returns the uncomposed source icon if composition throws.
         */
        static Drawable createIcon(IconCreator iconCreator, Context context, DefaultIcon defaultIcon, float scale,
                                          float offsetX, float offsetY, Drawable back, Drawable front, Bitmap mask, ComponentName component) {
            Drawable result = null;
            Bitmap maskBmp = null;

            Resources resIconPack = null;
            try {
                resIconPack = iconCreator != null ? context.getPackageManager().getResourcesForApplication(iconCreator.iconPackName) : null;
            } catch (PackageManager.NameNotFoundException e1) {
                e1.printStackTrace();
            }

            if (component != null && resIconPack != null && iconCreator.dynamicCalendarMap.containsKey(component) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                result = new DynamicCalendarDrawable(component);
            else {
                if (component != null && resIconPack != null && iconCreator.iconMap.containsKey(component)) {
                    int id = resIconPack.getIdentifier(iconCreator.iconMap.get(component), "drawable", iconCreator.iconPackName);
                    if (id > 0) {
                        Drawable d = getHdDrawable(context, resIconPack, id);
                        if (d != null)
                            return d;
                    }
                }

                result = defaultIcon.get(context);

                if (result == null && component != null) {
                    // load default icons
                    try {
                        result = context.getPackageManager().getActivityIcon(component);
                    } catch (Exception e) {
                    }
                }
                if (result == null)
                    return null;

                // The hash picks background and foreground images consistently per component: with
                // 3 images and hashCode -7, abs gives 7 and 7 % 3 = 1, the second image.
                int hashCode = component != null ? component.hashCode() : 0;

                boolean isMaskNew = false;
                try {
                    Canvas iconPackCanvas = new Canvas();

                    // A caller-supplied mask takes precedence. A non-bitmap pack mask is rendered
                    // into an ALPHA_8 bitmap of maxIconSize, which this method owns and recycles.
                    if (mask == null && iconCreator != null && iconCreator.mask != null) {
                        Drawable drawable = getHdDrawable(context, resIconPack, resIconPack.getIdentifier(iconCreator.mask, "drawable", iconCreator.iconPackName));
                        if (drawable instanceof BitmapDrawable)
                            mask = ((BitmapDrawable) drawable).getBitmap();
                        else if (drawable != null) {
                            maskBmp = Bitmap.createBitmap(maxIconSize, maxIconSize, Bitmap.Config.ALPHA_8);
                            iconPackCanvas.setBitmap(maskBmp);
                            drawable.setBounds(0, 0, maxIconSize, maxIconSize);
                            drawable.draw(iconPackCanvas);
                            isMaskNew = true;
                            mask = maskBmp;
                        }
                    }

                    // Side length is the icon's width capped at maxIconSize, raised to a wider
                    // mask's width under the same cap. Example: icon 96, mask 192, max 192 gives w
                    // = 192.
                    int w = result != null ? Math.min(maxIconSize, result.getIntrinsicWidth()) : maxIconSize;
                    if (mask != null && mask.getWidth() > w)
                        w = Math.min(maxIconSize, mask.getWidth());
                    Bitmap bitmap = Bitmap.createBitmap(w, w, Bitmap.Config.ARGB_8888);
                    iconPackCanvas.setBitmap(bitmap);

                    if (back != null) {
                        back.setBounds(0, 0, w, w);
                        back.draw(iconPackCanvas);
                    } else if (iconCreator != null && iconCreator.bgImages.size() > 0) {
                        Drawable bgDrawable = getHdDrawable(context, resIconPack,
                                resIconPack.getIdentifier(iconCreator.bgImages.get(Math.abs(hashCode) % iconCreator.bgImages.size()), "drawable", iconCreator.iconPackName));
                        // A background name that no longer resolves throws here, and the catch
                        // returns the uncomposed icon.
                        bgDrawable.setBounds(0, 0, w, w);
                        bgDrawable.draw(iconPackCanvas);
                    }

                    // The separate layer confines the DST_OUT mask to the icon, leaving the
                    // background already drawn untouched.
                    int layer = -1;
                    if (mask != null)
                        layer = iconPackCanvas.saveLayer(0, 0, w, w, null, Canvas.ALL_SAVE_FLAG);

                    // Requested and pack scales multiply. Example: 1.0 × 0.8 with w = 100 gives
                    // padding (100 × 0.2) / 2 = 10, so the icon spans 10 to 90.
                    if (iconCreator != null)
                        scale *= iconCreator.scale;
                    int padding = scale < 0 ? 0 : (int) (w * (1.0f - scale) / 2.0f);
                    // Offsets are fractions of the side: 0.1 with w = 100 moves the icon 10
                    // pixels.
                    int offsetXI = (int) (offsetX * w), offsetYI = (int) (offsetY * w);

                    if (result != null) {
                        result.setBounds(padding + offsetXI, padding + offsetYI, padding + offsetXI + w - padding * 2, padding + offsetYI + w - padding * 2);
                        result.draw(iconPackCanvas);

                        // Bounds are restored because the source drawable came from the caller and
                        // may be drawn elsewhere.
                        result.setBounds(0, 0, result.getIntrinsicWidth(), result.getIntrinsicHeight());
                    }

                    if (mask != null) {
                        Paint maskPaint = getPaint();
                        iconPackCanvas.drawBitmap(mask, new Rect(0, 0, mask.getWidth(), mask.getHeight()), new Rect(0, 0, w, w), maskPaint);
                        // Merges the masked layer back onto the background before the foreground
                        // is drawn on top.
                        iconPackCanvas.restoreToCount(layer);
                    }

                    // Caller-supplied front and back layers override the pack's images.
                    if (front != null) {
                        front.setBounds(0, 0, w, w);
                        front.draw(iconPackCanvas);
                    } else if (iconCreator != null && iconCreator.fgImages.size() > 0) {
                        Drawable fgDrawable = getHdDrawable(context, resIconPack,
                                resIconPack.getIdentifier(iconCreator.fgImages.get(Math.abs(hashCode) % iconCreator.fgImages.size()), "drawable", iconCreator.iconPackName));
                        if (fgDrawable != null) {
                            fgDrawable.setBounds(0, 0, w, w);
                            fgDrawable.draw(iconPackCanvas);
                        }
                    }

                    result = new BitmapDrawable(context.getResources(), bitmap);

                    // Recycled only when the mask bitmap was created above, never a bitmap the
                    // caller or pack resources own.
                    if (isMaskNew && maskBmp != null)
                        maskBmp.recycle();
                } catch (Exception e) {
                    if (isMaskNew && maskBmp != null)
                        maskBmp.recycle();
                }
            }

            return result;
        }

        /**
         * Removes layer and mask names that do not resolve in the pack, walking lists backwards so
         * removals do not shift indices still to be visited.
         */
        void checkResources(Resources resIconPack) {
            for (int i = bgImages.size() - 1; i >= 0; i--)
                if (resIconPack.getIdentifier(bgImages.get(i), "drawable", iconPackName) == 0)
                    bgImages.remove(i);

            for (int i = fgImages.size() - 1; i >= 0; i--)
                if (resIconPack.getIdentifier(fgImages.get(i), "drawable", iconPackName) == 0)
                    fgImages.remove(i);

            if (mask != null && resIconPack.getIdentifier(mask, "drawable", iconPackName) == 0)
                mask = null;
        }

        /**
         * Instance form that passes this pack to the static builder.
         */
        Drawable createIcon(Context context, DefaultIcon defaultIcon, float scale, float offsetX,
                            float offsetY, Drawable back, Drawable front, Bitmap mask, ComponentName component) {
            return createIcon(this, context, defaultIcon, scale, offsetX, offsetY, back, front, mask, component);
        }

    }

    interface Progress {
        public void setPosition(int progress);
    }
}
