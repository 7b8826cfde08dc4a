/*
 * Pixel helpers of the screenshot editor. pixelateBitmap takes row-major ARGB pixels and returns
 * a new array where each size-by-size block holds the average colour of that block (blocks at the
 * right and bottom edges may be smaller). A size below 2 returns an unchanged copy.
 */
package com.beyondsw.lib.common;

public class NUtils {

    public static int[] pixelateBitmap(int[] pixels, int width, int height, int size) {
        int[] out = pixels.clone();
        if (size < 2) {
            return out;
        }
        for (int top = 0; top < height; top += size) {
            for (int left = 0; left < width; left += size) {
                int bottom = Math.min(top + size, height);
                int right = Math.min(left + size, width);
                long a = 0, r = 0, g = 0, b = 0;
                for (int y = top; y < bottom; y++) {
                    for (int x = left; x < right; x++) {
                        int c = pixels[y * width + x];
                        a += c >>> 24;
                        r += (c >> 16) & 0xFF;
                        g += (c >> 8) & 0xFF;
                        b += c & 0xFF;
                    }
                }
                int n = (bottom - top) * (right - left);
                int avg = (int) (a / n) << 24 | (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
                for (int y = top; y < bottom; y++) {
                    for (int x = left; x < right; x++) {
                        out[y * width + x] = avg;
                    }
                }
            }
        }
        return out;
    }
}
