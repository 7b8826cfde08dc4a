/*
 * Static helpers that do small arithmetic for view sizing and layout, and build strings with
 * StringBuilder or concatenation. None of them keep state, so each result depends only on the
 * arguments and, for the view helpers, on the view's last measured size.
 */
package app.layout.util;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.resource.ResourceUtils;

public class ViewStringUtils {

  public static float scaleOffset(float value, float oldMin, float scale, float offset) {
    // Moves value so that oldMin lands on offset, after scaling; e.g. value 5, oldMin 2, scale 3
    // and offset 1 give (5 - 2) * 3 + 1 = 10.
    return (value - oldMin) * scale + offset;
  }

  public static int scaleOffsetInt(int size, int numerator, int denominator, int offset) {
    // Multiplies before dividing, so truncation happens once: size 10, numerator 3, denominator 4
    // and offset 2 give 30 / 4 = 7, then 9. A zero denominator throws ArithmeticException, and a
    // large size * numerator can overflow int.
    return (size * numerator) / denominator + offset;
  }

  public static int computeOffset(View view, int containerDimension, int divisor) {
    // Reads the measured width, so the view must have been measured first; divisor 2 centres it,
    // e.g. a container of 100 and a width of 40 give 30.
    return (containerDimension - view.getMeasuredWidth()) / divisor;
  }

  public static int lengthWithOffset(String text, int offset) {
    // String.valueOf turns a null text into "null", so null counts as 4 characters instead of
    // throwing.
    return String.valueOf(text).length() + offset;
  }

  public static String concatMixed(int capacity, String prefix, int mid, String suffix, int end) {
    // capacity only sizes the first buffer; the resulting text is the same for any value.
    return new StringBuilder(capacity).append(prefix).append(mid).append(suffix).append(end).toString();
  }

  public static String concatThree(int capacity, String prefix, String suffix) {
    return new StringBuilder(capacity).append(prefix).append(suffix).toString();
  }

  public static String concatFour(int capacity, String prefix, String p1, String p2) {
    return new StringBuilder(capacity).append(prefix).append(p1).append(p2).toString();
  }

  public static String appendViewValue(RecyclerView view, StringBuilder builder) {
    // Appends into the caller's builder, so the builder keeps the added text after the call.
    builder.append(view.toString());
    return builder.toString();
  }

  public static String concatLong(String prefix, long value) {
    return prefix + value;
  }

  public static String concat(String prefix, String suffix) {
    return prefix + suffix;
  }

  public static String appendBoth(StringBuilder builder, String prefix, String suffix) {
    // Changes the caller's builder in place, as appendViewValue does.
    builder.append(prefix);
    builder.append(suffix);
    return builder.toString();
  }

  public static StringBuilder startBuilder(String text) {
    StringBuilder builder = new StringBuilder();
    builder.append(text);
    return builder;
  }

  public static StringBuilder startBuilderMixed(String p1, int p2, String p3, int p4, String p5) {
    StringBuilder builder = new StringBuilder();
    builder.append(p1);
    builder.append(p2);
    builder.append(p3);
    builder.append(p4);
    builder.append(p5);
    return builder;
  }

  public static void layoutWithHeight(View view, int topOffset, int l, int t, int r) {
    // The bottom comes from topOffset while the top is t, so the laid-out height equals the
    // measured height only when topOffset equals t.
    int bottom = topOffset + view.getMeasuredHeight();
    view.layout(l, t, r, bottom);
  }

  public static int sumFromResource(int resId, int offset, int l, int t) {
    return ResourceUtils.getSize(resId) + offset + l + t;
  }

  public static String concatInt(String prefix, int value) {
    return prefix + value;
  }
}
