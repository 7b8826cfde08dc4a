/*
 * Glide transformation that lays one colour (usually translucent) over the whole image.
 */
package app.glide.transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class ColorMaskTransform extends BitmapTransformation {
    public final int color;

    public ColorMaskTransform(int color) {
        this.color = color;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The result keeps the source size. outWidth and outHeight are ignored, so this transform
        // never resizes.
        Bitmap result = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(toTransform, 0, 0, null);
        // drawColor blends source-over, so a colour with alpha below 255 tints the image and an
        // opaque colour covers it completely.
        canvas.drawColor(color);
        return result;
    }

    /**
     * equals, hashCode and the disk cache key all depend only on the colour, so Glide reuses a
     * result for an equal colour and keeps a separate one for each other colour.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof ColorMaskTransform && ((ColorMaskTransform) o).color == color;
    }

    @Override
    public int hashCode() {
        return ColorMaskTransform.class.getName().hashCode() * 31 + color;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The class name followed by the colour as a decimal number, encoded as UTF-8.
        messageDigest.update((ColorMaskTransform.class.getName() + color).getBytes(Charset.forName("UTF-8")));
    }
}
