/*
 * Typefaces named in the launcher's settings: a font file's path, or a system family name; none
 * means the default typeface.
 */
package com.ss.squarehome2;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import java.io.File;

public class FontUtils {
    private FontUtils() {}

    public static Typeface getFont(Context context, String name) {
        if (TextUtils.isEmpty(name))
            return Typeface.DEFAULT;
        try {
            if (new File(name).isFile())
                return Typeface.createFromFile(name);
        } catch (Exception e) {
        }
        return Typeface.create(name, Typeface.NORMAL);
    }
}
