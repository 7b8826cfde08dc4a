/*
 * Paints each tile's background with a small blurred copy of the static wallpaper, aligned so the
 * tile shows the part behind it on screen. prepareTileEffect must run first. It clears the cached
 * paints, draws the wallpaper into a downscaled bitmap and queues the blur task. It also works out
 * the scale and crop ratios that onScrolled then turns into a scroll offset (dx, dy).
 * drawTileBgEffect maps each tile's screen rectangle through that state. With no bitmap it fills
 * tiles with translucent gray instead.
 */
package com.ss.squarehome2;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import com.ss.utils.SyncTaskThread;

class WallpaperBlurEffector extends WallpaperEffector {
    /**
     * Downscaled wallpaper copy that gets blurred; null selects the gray fallback.
     */
    private Bitmap bmTileEffect;
    private Point scr = new Point();
    /**
     * Screen pixels per bitmap pixel.
     */
    private float scale;
    /**
     * Fractions of the scaled bitmap covered by the wallpaper manager's desired size; rwo and rho
     * are the centering margins that go with them.
     */
    private float rw, rh;
    private float rwo, rho;
    /**
     * Current scroll offset in bitmap pixels, set by onScrolled.
     */
    private int dx = 0, dy = 0;
    private Paint paint, paintTransGray;
    private SyncTaskThread.SyncTask taskBlur = new SyncTaskThread.SyncTask() {
        @Override
        public void preRunInBackground() {
            Activity activity = Wallpaper.getActivity();
            // Blurs the bitmap in place; run then invalidates all effected tiles so they repaint
            // with the blurred result.
            U.fastblur(activity, bmTileEffect, 12, false, false, true);
        }

        @Override
        public void run() {
            Wallpaper.getActivity().invalidateAllBgEffectedTiles();
        }
    };
    private BitmapShader bmShader;
    private Matrix matrixShader = new Matrix();
    private RectF rectF = new RectF();
    private Rect src = new Rect(), dst = new Rect();

    @Override
    boolean dislikeLiveWallpaper() {
        return true;
    }

    @Override
    void checkLiveWallpaper() {
        if (bmTileEffect != null) {
            if (Wallpaper.isLiveWallpaper()) {
                // A live wallpaper drops the bitmap, which sends drawing to the gray fallback.
                bmTileEffect = null;
            }
        }
    }

    @Override
    void drawTileBgEffect(Canvas canvas, View view) {
        if (bmTileEffect == null) {
            if (paintTransGray == null) {
                paintTransGray = new Paint();
                paintTransGray.setStyle(Paint.Style.FILL);
                paintTransGray.setAntiAlias(false);
                paintTransGray.setColor(0x50888888);
            }

            if (Tile.roundOn) {
                rectF.set(0, 0, view.getWidth(), view.getHeight());
                canvas.drawRoundRect(rectF, Tile.roundRadius, Tile.roundRadius, paintTransGray);

            } else {
                canvas.drawRect(0, 0, view.getWidth(), view.getHeight(), paintTransGray);
            }
            return;
        }

        // src receives the tile's rectangle in screen coordinates.
        U.getScreenRectOf(view, src);

        if (Tile.roundOn) {
            if (bmShader == null) {
                // Built lazily for the current bitmap; prepareTileEffect nulls it so a new bitmap
                // gets a new shader.
                bmShader = new BitmapShader(bmTileEffect, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                paint = new Paint();
                paint.setShader(bmShader);
                paint.setAntiAlias(true);
                paint.setFilterBitmap(true);
                paint.setDither(true);
            }

            matrixShader.reset();
            matrixShader.setScale(scale, scale);
            // A bitmap point p lands at (p - offset) * scale - tile position. With scale 2, dx 10
            // and a tile at left 100, bitmap column 60 maps to the tile's x 0.
            matrixShader.preTranslate(-dx, -dy);
            matrixShader.postTranslate(-src.left, -src.top);
            bmShader.setLocalMatrix(matrixShader);

            rectF.set(0, 0, view.getWidth(), view.getHeight());
            canvas.drawRoundRect(rectF, Tile.roundRadius, Tile.roundRadius, paint);
        } else {
            if (paint == null) {
                paint = new Paint();
                paint.setAntiAlias(true);
                paint.setFilterBitmap(true);
                paint.setDither(true);
            }

            // clip the tile rect to the screen and shift the destination by the clipped amount
            final int dx, dy;
            // Example: a tile at left -30 gives dx 30 and src.left 0, so drawing starts 30 pixels
            // into the tile.
            dx = Math.max(-src.left, 0);
            dy = Math.max(-src.top, 0);
            src.left = Math.max(src.left, 0);
            src.top = Math.max(src.top, 0);
            src.right = Math.min(src.right, scr.x);
            src.bottom = Math.min(src.bottom, scr.y);
            dst.left = 0;
            dst.top = 0;
            dst.right = src.width();
            dst.bottom = src.height();
            dst.offset(dx, dy);

            if (scale != 1) {
                // Converts screen coordinates to bitmap coordinates. With scale 2, screen x 100
                // becomes 50, and the offset below then makes it 60.
                src.left = (int) (src.left / scale);
                src.top = (int) (src.top / scale);
                src.right = (int) (src.right / scale);
                src.bottom = (int) (src.bottom / scale);
            }
            src.offset(this.dx, this.dy);
            canvas.drawBitmap(bmTileEffect, src, dst, paint);
        }
    }

    @Override
    void onScrolled() {
        if (bmTileEffect != null) {
            int w = bmTileEffect.getWidth();
            int h = bmTileEffect.getHeight();

            // The scroll span is the covered width minus the screen width in bitmap pixels,
            // weighted by the wallpaper position and shifted by the centering margin. With w 400,
            // rw 1, rwo 0, a screen 200 bitmap pixels wide and position 0.5, dx is 100.
            int dx = (int) ((w * rw - scr.x / scale) * Wallpaper.getPositionX() + rwo * w);
            int dy = (int) (rho * h + (h * rh - scr.y / scale) * Wallpaper.getPositionY());

            this.dx = dx;
            this.dy = dy;
        }
    }

    @Override
    void prepareTileEffect(Activity activity) {
        // Clears the cached paints and shader so they are rebuilt for the new bitmap.
        bmShader = null;
        paint = null;
        paintTransGray = null;
        bmTileEffect = null;

        U.getRealScreenSize(activity, scr);
        scale = 1f;

        Drawable wp = null;
        try {
            // A failure leaves wp null, so no bitmap is made and the gray fallback is used.
            wp = Wallpaper.getDrawable();
        } catch (Exception e) {
        }

        if (wp != null && Wallpaper.isOpaque(wp)) {
            try {
                // The factor is at most 0.4 and keeps the height at or below 300. A
                // 2000-pixel-tall wallpaper uses 0.15, giving 300 pixels; a 500-pixel one uses
                // 0.4, giving 200.
                float wpScale = Math.min(0.4f, 300f / wp.getIntrinsicHeight());
                int w = (int) (wp.getIntrinsicWidth() * wpScale);
                int h = (int) (wp.getIntrinsicHeight() * wpScale);
                bmTileEffect = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas();
                c.setBitmap(bmTileEffect);
                c.scale(wpScale, wpScale);
                wp.setBounds(0, 0, wp.getIntrinsicWidth(), wp.getIntrinsicHeight());
                wp.draw(c);
                Model.getInstance(activity).getSyncTaskThread().push(taskBlur);

                // Wallpaper smaller than the screen is stretched to cover it: first fit the
                // height, then widen if still short. A 120x200 bitmap on a 1080x1920 screen gets
                // scale 9.6, covering 1152 pixels of width.
                if (wp.getIntrinsicWidth() < scr.x || wp.getIntrinsicHeight() < scr.y) {
                    scale = scr.y / (float) h;
                    if (w * scale < scr.x) scale = scr.x / (float) w;
                    rw = Math.min(1f, Wallpaper.getWallpaperManager().getDesiredMinimumWidth() / (w * scale));
                    rh = Math.min(1f, Wallpaper.getWallpaperManager().getDesiredMinimumHeight() / (h * scale));
                    rwo = (1f - rw) / 2f;
                    rho = (1f - rh) / 2f;
                } else {
                    // Otherwise the scale only undoes the downscale, and the whole bitmap is
                    // scrollable with no margins.
                    scale = 1f / wpScale;
                    rw = rh = 1f;
                    rwo = rho = 0f;
                }
                // Recomputes the offset for the new bitmap size and ratios.
                onScrolled();
            } catch (Exception | OutOfMemoryError e) {
            }
        }
    }

    @Override
    boolean shouldDrawTileEffect() {
        return true;
    }

    @Override
    String[] getRequiredPermissions() {
        // From API 27 on, reading the wallpaper also requires READ_EXTERNAL_STORAGE; earlier
        // versions use the parent's list.
        if (Build.VERSION.SDK_INT >= 27) {
            return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        }

        return super.getRequiredPermissions();
    }
}
