/*
 * Stateless UI helpers: integer parsing with a default, resolving the theme's selectable-item
 * background with a fallback drawable, looking up framework drawables by name, formatting
 * millisecond durations as text, and sizing a coloured ShapeDrawable into an ImageView. Parsing
 * and resource-lookup failures fall back to a default or to null instead of throwing.
 */
package app.screen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.resource.ids.DrawableRes;

public class UiUtils {

    public static final String[] DATA_PROJECTION = {MediaStore.MediaColumns.DATA};

    /**
     * Any failure, including null or non-numeric text, returns defaultValue: "12" gives 12, while
     * "1.5" gives defaultValue.
     */
    public static int parseIntOrDefault(final String text, final int defaultValue) {
        int parsedValue = defaultValue;
        try {
            parsedValue =  Integer.valueOf(text);
        } catch (final Throwable throwable) {
        }
        return parsedValue;
    }

    public static int getSelectableBackgroundResId(final Context context) {
        int result = DrawableRes.common_bg;
        try {

            // Resolves selectableItemBackground from the context's theme. When the attribute has
            // no resource, getResourceId returns DrawableRes.common_bg.
            final TypedArray array = context.obtainStyledAttributes(new int[] { android.R.attr.selectableItemBackground });
            result = array.getResourceId(0, DrawableRes.common_bg);

            array.recycle();
        } catch (final Throwable ignored) {
            result = DrawableRes.common_bg;
        }
        return result;
    }


    public static Drawable getSelectableBackground(final Context context) {
        final Resources.Theme theme = context.getTheme();
        return theme.getDrawable(getSelectableBackgroundResId(context));
    }

    public static Drawable getDrawableByName(final Resources resources, final String mdrawable) {

        Drawable drawable = null;
        try {
            // Searches only the framework "android" package, so app drawables with the same name
            // are not found. An unknown name yields id 0 and a null result.
            final int resource_id = resources.getIdentifier(mdrawable, "drawable", "android");
            if (resource_id != 0) {
                drawable = resources.getDrawable(resource_id);
            }
        } catch (final Throwable ignored) {
        }

        return drawable;
    }

    @SuppressLint("DefaultLocale")
    public static String formatDuration(final long duration) {
        // Keeps tenths of a second: 3,725,450 ms gives 1 hour, 2 minutes, 5 seconds and 4 tenths,
        // formatted as "1h:02m:05.4s".
        final int milliSeconds = (int) ((duration % 1000) / 100);
        final int seconds = (int) (duration / 1000) % 60;
        final int minutes = (int) ((duration / (1000 * 60)) % 60);
        // Hours are not wrapped, so 25 hours prints as 25h.
        final int hours = (int) (duration / (1000 * 60 * 60));

        if (hours > 0) {
            return String.format("%dh:%02dm:%02d.%ds", hours, minutes, seconds, milliSeconds);
        } else if (minutes > 0) {
            return String.format("%02dm:%02d.%ds", minutes, seconds, milliSeconds);
        } else {
            return String.format("%02d.%ds", seconds, milliSeconds);
        }
    }

    @SuppressLint("DefaultLocale")
    public static String formatTimeShort(final long duration) {
        // Adding 500 rounds to the nearest second instead of truncating: 59,600 ms becomes 60 s
        // and prints "01:00".
        final int seconds = (int) (((duration + 500) / 1000) % 60);
        final int minutes = (int) ((((duration + 500) / 1000) / 60) % 60);
        final int hours = (int) (((duration + 500) / 1000) / 3600);

        if (hours > 0) {
            return String.format("%d:%02d:%02d", hours, minutes, seconds);
        } else {
            return String.format("%02d:%02d", minutes, seconds);
        }
    }

    public static void setShapeBackground(final ImageView imageView, final Shape shape, final int color) {
        final ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // Takes the larger of the actual size and the layout-param size, minus padding, then the
        // smaller of the two axes so the drawable is square. MATCH_PARENT and WRAP_CONTENT are
        // negative, so the actual size wins once the view is laid out.
        final int imageLength = Math.min(
                Math.max(imageView.getWidth(), layoutParams.width) - imageView.getPaddingLeft() - imageView.getPaddingRight(),
                Math.max(imageView.getHeight(), layoutParams.height) - imageView.getPaddingTop() - imageView.getPaddingBottom());

        final ShapeDrawable shapeDrawable = new ShapeDrawable(shape);
        final Paint paint = shapeDrawable.getPaint();
        paint.setColor(color);

        shapeDrawable.setIntrinsicWidth(imageLength);
        shapeDrawable.setIntrinsicHeight(imageLength);

        imageView.setImageDrawable(shapeDrawable);
    }

}
