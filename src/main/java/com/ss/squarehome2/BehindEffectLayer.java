/*
 * Shows a backdrop layer while a layout is popped up, the page manager is open or a popup menu is
 * showing. The backdrop is either a stretched 1x1 bitmap with an entrance animation, or a blurred
 * snapshot of the wallpaper and tile pages. applyBehindEffect makes the layer visible and starts
 * it, updateBehindEffect refreshes the snapshot while visible, and clearBehindEffect hides the
 * layer and recycles its bitmaps. Blurs run on the model's SyncTaskThread, and taskBlur holds the
 * newest task. Each task applies its result only if it is still that task, so a newer request or a
 * clear discards older work.
 */
package com.ss.squarehome2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ss.utils.SyncTaskThread;
import com.ss.view.AnimateFrameLayout;
import com.ss.view.PopupMenu;

public class BehindEffectLayer extends FrameLayout {

    /**
     * Holds two stacked ImageViews. The current one shows the backdrop, and updateBehindEffect
     * prepares a refreshed snapshot in the next one before switching.
     */
    private AnimateFrameLayout frameBehind;
    /**
     * The newest pending blur task, or null; cancelled when replaced and nulled by
     * clearBehindEffect, which leaves in-flight tasks unable to apply.
     */
    private SyncTaskThread.SyncTask taskBlur;
    /**
     * Resolved once in the constructor and left null in the layout editor preview; only the value
     * "0" selects the snapshot path.
     */
    private String tileBackgroundEffect;

    public BehindEffectLayer(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            tileBackgroundEffect = P.resolveTileBackgroundEffect(context);
        }

        frameBehind = new AnimateFrameLayout(context);

        ImageView behindImage1 = new ImageView(context);
        behindImage1.setScaleType(ImageView.ScaleType.FIT_XY);
        frameBehind.addView(behindImage1);

        ImageView behindImage2 = new ImageView(context);
        behindImage2.setScaleType(ImageView.ScaleType.FIT_XY);
        frameBehind.addView(behindImage2);

        addView(frameBehind, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Each image is detached before its bitmap is recycled, so no view keeps drawing a recycled
     * bitmap; non-bitmap drawables are left alone.
     */
    private void clearDrawables() {
        for (int i = 0; i < frameBehind.getChildCount(); i++) {
            ImageView view = (ImageView)frameBehind.getChildAt(i);
            Drawable d = view.getDrawable();
            if (d instanceof BitmapDrawable) {
                view.setImageDrawable(null);
                Bitmap bitmap = ((BitmapDrawable)d).getBitmap();
                bitmap.recycle();
            }
        }
    }

    public void applyBehindEffect(final MainActivity activity) {
        // Returns early when the layer is already visible with a bitmap backdrop, so repeated
        // calls neither restart animations nor capture again.
        if (getVisibility() == View.VISIBLE
                &&  ((ImageView)frameBehind.getCurrentView()).getDrawable() instanceof BitmapDrawable) {
            return;
        }

        // Shared by every entrance animation: when one ends, the tile pages are hidden only if a
        // layout, the page manager or a popup menu is still up.
        final Animation.AnimationListener enterAnimationListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                if (activity.isLayoutPoppedUp() || activity.isPageManagerOpen() || PopupMenu.isShowing()) {
                    activity.findViewById(R.id.frameSeries).setVisibility(View.INVISIBLE);
                }
            }
            @Override
            public void onAnimationRepeat(Animation animation) {}
        };

        // Any other effect uses a 1x1 bitmap stretched by FIT_XY. Setting it also satisfies the
        // early-return check on later calls.
        if (!tileBackgroundEffect.equals("0")) {
            Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444);

            setVisibility(VISIBLE);
            ((ImageView)frameBehind.getCurrentView()).setImageDrawable(
                    new BitmapDrawable(getResources(), bitmap)
            );
            // With tile effects on, the pages animate backward and the bitmap is left unfilled;
            // otherwise it takes the bgColor preference and the layer fades in.
            if (Wallpaper.shouldDrawTileEffect()) {
                View frameSeries = activity.findViewById(R.id.frameSeries);
                Animation animation = AnimationUtils.loadAnimation(
                        getContext(), R.anim.exit_to_back
                );
                animation.setInterpolator(AnimationUtils.loadInterpolator(
                        getContext(), android.R.anim.accelerate_interpolator
                ));
                animation.setAnimationListener(enterAnimationListener);
                frameSeries.startAnimation(animation);

            } else {
                bitmap.eraseColor(P.getInt(getContext(), "bgColor", Color.BLACK));

                Animation animBgFadeIn = AnimationUtils.loadAnimation(getContext(), R.anim.fast_fade_in);
                animBgFadeIn.setAnimationListener(enterAnimationListener);
                frameBehind.startAnimation(animBgFadeIn);
            }

        } else {
            // The scale is capped at 0.4 and shrunk so the longer side is about 300 px. Example:
            // 1080x1920 gives min(0.4, 300/1920 = 0.156), so the bitmap is 168x300.
            float scale = Math.min(0.4f, 300.0f / Math.max(getWidth(), getHeight()));
            Bitmap bitmap;
            // A creation failure, such as a zero width before layout, or running out of memory
            // leaves bitmap null, and nothing else happens.
            try {
                bitmap = Bitmap.createBitmap(
                        (int)(getWidth() * scale),
                        (int)(getHeight() * scale),
                        Bitmap.Config.ARGB_8888
                );
            } catch (Exception e1) {
                bitmap = null;
            } catch (OutOfMemoryError err) {
                U.onOutOfMemoryError(getContext());

                bitmap = null;
            }
            if (bitmap != null) {
                final Bitmap bmFinal = bitmap;
                Canvas canvas = new Canvas();
                canvas.setBitmap(bitmap);
                // Scaling the canvas lets the wallpaper and pages draw in full-size coordinates
                // into the small bitmap.
                canvas.scale(scale, scale);

                // The base is a captured still wallpaper, dark gray for a live wallpaper, or black
                // when the system wallpaper is not used.
                if (P.getBoolean(getContext(), "useSystemWallpaper", false)) {
                    if (Wallpaper.isLiveWallpaper()) {
                        bitmap.eraseColor(Color.DKGRAY);
                    } else {
                        Wallpaper.capture(canvas, Color.DKGRAY);
                    }
                } else {
                    bitmap.eraseColor(Color.BLACK);
                }

                // When Tile.roundOn is set, a snapshot of the pages is preferred, with a direct
                // draw as fallback; otherwise layers are invalidated before the direct draw.
                if (Tile.roundOn) {
                    Bitmap layer = U.getSnapshot(activity.getFrameSeries());
                    if (layer != null) {
                        canvas.drawBitmap(layer, 0, 0, null);
                        layer.recycle();
                    } else {
                        activity.getFrameSeries().draw(canvas);
                    }
                } else {
                    U.invalidateAllLayer(activity.getFrameSeries());
                    activity.getFrameSeries().draw(canvas);
                }

                // Cancelling the previous task means only the newest capture gets blurred and
                // applied.
                if (taskBlur != null)
                    Model.getInstance(getContext()).getSyncTaskThread().cancel(taskBlur);
                taskBlur = new SyncTaskThread.SyncTask() {
                    @Override
                    public void preRunInBackground() {
                        // bmFinal is the same bitmap that run later wraps, so the blur happens
                        // before it is shown.
                        U.fastblur(getContext(), bmFinal, 25, false, false, true);
                    }

                    @Override
                    public void run() {
                        // A task that was superseded, or whose taskBlur was nulled by
                        // clearBehindEffect, does nothing here.
                        if (taskBlur == this) {
                            taskBlur = null;
                            // The blurred backdrop is shown only if a layout, the page manager or
                            // a popup menu is still open when the blur finishes.
                            if (activity.isLayoutPoppedUp() || activity.isPageManagerOpen() || PopupMenu.isShowing()) {
                                setVisibility(VISIBLE);

                                BitmapDrawable drawable = new BitmapDrawable(getResources(), bmFinal);
                                drawable.setColorFilter(0x50000000, PorterDuff.Mode.SRC_ATOP);
                                ((ImageView)frameBehind.getCurrentView()).setImageDrawable(drawable);

                                Animation animBgFadeIn = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
                                animBgFadeIn.setAnimationListener(enterAnimationListener);
                                frameBehind.startAnimation(animBgFadeIn);
                            }
                        }
                    }
                };
                Model.getInstance(getContext()).getSyncTaskThread().push(taskBlur);
            }
        }
    }

    /**
     * Nulling taskBlur first makes any blur still in flight discard its result, and the pages
     * become visible at once, before any animation.
     */
    public void clearBehindEffect(final MainActivity activity, long duration, boolean followingSeq) {
        taskBlur = null;

        final View frameSeries = activity.findViewById(R.id.frameSeries);
        frameSeries.setVisibility(View.VISIBLE);

        if (getVisibility() == View.VISIBLE) {
            setVisibility(INVISIBLE);

            // The page entrance plays only with tile effects on, a started activity and a positive
            // duration, which mirrors the exit animation in applyBehindEffect.
            if (Wallpaper.shouldDrawTileEffect() && activity.isStarted()  &&  duration > 0) {
                Animation animFgEnter = AnimationUtils.loadAnimation(activity, R.anim.enter_from_back);
                animFgEnter.setInterpolator(
                        AnimationUtils.loadInterpolator(activity, android.R.anim.decelerate_interpolator)
                );
                // With followingSeq, both animations wait half the duration and run for the other
                // half; for example, 400 ms gives a 200 ms delay and a 200 ms run.
                if (followingSeq) {
                    long halfDuration = duration / 2;
                    animFgEnter.setStartOffset(halfDuration);
                    animFgEnter.setDuration(halfDuration);
                } else
                    animFgEnter.setDuration(duration);

                frameSeries.startAnimation(animFgEnter);
            }

            if (activity.isStarted()  &&  duration > 0) {
                Animation animFadeOut = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);
                animFadeOut.setInterpolator(
                        AnimationUtils.loadInterpolator(activity, android.R.anim.accelerate_interpolator)
                );

                if (followingSeq) {
                    long halfDuration = duration / 2;
                    animFadeOut.setStartOffset(halfDuration);
                    animFadeOut.setDuration(halfDuration);
                } else
                    animFadeOut.setDuration(duration);

                // Bitmaps are recycled only when the fade ends, so the images stay intact while it
                // plays.
                animFadeOut.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {}

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (getVisibility() != View.VISIBLE) {
                            clearDrawables();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {}
                });
                startAnimation(animFadeOut);

            } else
                clearDrawables();
        }
    }

    /**
     * Acts only while visible and using effect "0". The new blur goes into the next ImageView and
     * is switched in, so the old backdrop stays on screen until the new one is ready.
     */
    public void updateBehindEffect(final MainActivity activity) {
        if (getVisibility() != View.VISIBLE)
            return;
        if (!tileBackgroundEffect.equals("0"))
            return;

        // Uses the same scale, capture and task replacement as the snapshot branch of
        // applyBehindEffect.
        final float scale = Math.min(0.4f, 300.0f / Math.max(getWidth(), getHeight()));
        Bitmap bitmap;
        try {
            bitmap = Bitmap.createBitmap(
                    (int)(getWidth() * scale),
                    (int)(getHeight() * scale),
                    Bitmap.Config.ARGB_8888
            );
        } catch (Exception e1) {
            bitmap = null;
        } catch (OutOfMemoryError e) {
            U.onOutOfMemoryError(getContext());

            bitmap = null;
        }
        if (bitmap != null) {
            final Bitmap bmFinal = bitmap;
            Canvas canvas = new Canvas();
            canvas.setBitmap(bitmap);
            canvas.scale(scale, scale);

            if (P.getBoolean(getContext(), "useSystemWallpaper", false)) {
                if (Wallpaper.isLiveWallpaper()) {
                    bitmap.eraseColor(Color.DKGRAY);
                } else {
                    Wallpaper.capture(canvas, Color.DKGRAY);
                }
            } else {
                bitmap.eraseColor(Color.BLACK);
            }

            if (Tile.roundOn) {
                Bitmap layer = U.getSnapshot(activity.getFrameSeries());
                if (layer != null) {
                    canvas.drawBitmap(layer, 0, 0, null);
                    layer.recycle();
                } else {
                    activity.getFrameSeries().draw(canvas);
                }
            } else {
                U.invalidateAllLayer(activity.getFrameSeries());
                activity.getFrameSeries().draw(canvas);
            }

            if (taskBlur != null)
                Model.getInstance(getContext()).getSyncTaskThread().cancel(taskBlur);
            taskBlur = new SyncTaskThread.SyncTask() {
                @Override
                public void preRunInBackground() {
                    U.fastblur(getContext(), bmFinal, 25, false, false, true);
                }

                @Override
                public void run() {
                    if (taskBlur == this) {
                        taskBlur = null;
                        if (activity.isLayoutPoppedUp() || activity.isPageManagerOpen() || PopupMenu.isShowing()) {
                            setVisibility(VISIBLE);

                            BitmapDrawable drawable = new BitmapDrawable(getResources(), bmFinal);
                            drawable.setColorFilter(0x50000000, PorterDuff.Mode.SRC_ATOP);
                            ((ImageView)frameBehind.getNextView()).setImageDrawable(drawable);

                            frameBehind.switchToTheNext(View.INVISIBLE);
                        }
                    }
                }
            };
            Model.getInstance(getContext()).getSyncTaskThread().push(taskBlur);
        }
    }

}
