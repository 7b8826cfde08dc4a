/*
 * Manages one thin, invisible overlay strip along the left (edge 1), right (edge 2) or bottom
 * (edge 3) of the screen, added through WindowManager. A DragHelper attached to the strip's view
 * turns touches into drag callbacks, and the callbacks forward them to the shared
 * GestureController.GestureListener. That listener moves the matching EdgeIndicator or tracks
 * bottom travel. Attaching and detaching always happen on the main thread: calls made from other
 * threads are posted to a main-looper Handler.
 */
package gesture.overlay;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import app.drag.DragHelper;
import app.screen.DimensionUtils;
import app.screen.ScreenUtils;
import floatwindow.WindowTypes;

public class EdgeWindow {
    public Context context;
    public View view;
    public WindowManager windowManager;
    public WindowManager.LayoutParams params;
    public Handler handler;
    public EdgeWindow.Listener listener;
    public int edge;
    public int size;
    /**
     * All callbacks do nothing while listener is null. Otherwise they cast it to
     * GestureController.GestureListener, so whatever is assigned to listener must be of that type.
     */
    public DragHelper.DragCallback gestureCallback = new DragHelper.DragAdapter() {
        @Override
        public void onDragEnd(View targetView) {
            MediaSessionCompat.logDebug("onCancel");
            if (EdgeWindow.this.listener != null) {
                ((GestureController.GestureListener)EdgeWindow.this.listener).onRelease(EdgeWindow.this);
            }

        }

        @Override
        public void onDragMove(View targetView, int dx, int dy) {
            MediaSessionCompat.logDebug("onScroll,dx=" + dx);
            if (EdgeWindow.this.listener != null) {
                ((GestureController.GestureListener)EdgeWindow.this.listener).onScroll(EdgeWindow.this, dx, dy);
            }

        }

        // The controller's lastX and lastY are stored before onRelease runs. A cancelled gesture
        // goes through onCancel instead and leaves them unchanged.
        @Override
        public void onDragRelease(View targetView, int x, int y, float velocityX, float velocityY) {
            MediaSessionCompat.logDebug("onUp");
            if (EdgeWindow.this.listener != null) {
                GestureController.GestureListener gestureListener = (GestureController.GestureListener)EdgeWindow.this.listener;
                gestureListener.controller.lastX = x;
                gestureListener.controller.lastY = y;
                gestureListener.onRelease(EdgeWindow.this);
            }

        }

        // Every new touch resets the gesture state. On a side strip, the indicator is re-anchored
        // at the touch y, which also finishes any running release animation and sets its progress
        // back to 0. On the bottom strip, the vertical travel counter starts again from 0.
        @Override
        public void onDown(View targetView, int x, int y) {
            MediaSessionCompat.logDebug("onDown");
            if (EdgeWindow.this.listener != null) {
                GestureController.GestureListener gestureListener = (GestureController.GestureListener)EdgeWindow.this.listener;
                if (EdgeWindow.this == gestureListener.controller.leftWindow) {
                    if (gestureListener.controller.leftIndicator == null) {
                        return;
                    }

                    gestureListener.controller.leftIndicator.setAnchorY(y);
                } else if (EdgeWindow.this == gestureListener.controller.rightWindow) {
                    if (gestureListener.controller.rightIndicator == null) {
                        return;
                    }

                    gestureListener.controller.rightIndicator.setAnchorY(y);
                } else if (EdgeWindow.this == gestureListener.controller.bottomWindow) {
                    gestureListener.mCurrY = 0.0F;
                }
            }

        }
    };

    /**
     * edge picks the strip (1 left, 2 right, 3 bottom) and size is its thickness in pixels. The
     * view is built here but is not added to the screen until show is called.
     */
    public EdgeWindow(Context context, int edge, int size) {
        this.edge = edge;
        this.size = size;
        this.windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        this.context = context;
        this.handler = new Handler(Looper.getMainLooper());
        this.params = new WindowManager.LayoutParams();
        WindowManager.LayoutParams layoutParams = this.params;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.type = WindowTypes.getType();
        layoutParams = this.params;
        layoutParams.flags |= 16777512;
        // Left and right edges are vertical strips, the bottom edge is a horizontal one
        boolean sideEdge = false;
        // Any edge value other than 1 or 2 leaves sideEdge false, so it gets the horizontal
        // bottom-strip geometry; a value other than 3 also leaves gravity at its default.
        if (this.edge == 1) {
            this.params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            sideEdge = true;
        } else if (this.edge == 2) {
            this.params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            sideEdge = true;
        } else if (this.edge == 3) {
            this.params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }

        if (sideEdge) {
            this.params.width = this.size;
            int screenHeight = ScreenUtils.getScreenHeight(this.context);
            // The side strip is 40% of the screen height, for example 2000 px tall gives 800 px.
            this.params.height = Math.round((float)screenHeight * 0.4F);
            // A negative y raises the vertically centred strip by 16 dp.
            this.params.y = -DimensionUtils.dpToPxInt(16.0F);
        } else {
            this.params.height = this.size;
            int screenWidth = ScreenUtils.getScreenWidth(this.context);
            // The bottom strip spans 80% of the screen width, for example 1080 px wide gives 864
            // px.
            this.params.width = Math.round((float)screenWidth * 0.8F);
        }

        this.view = new View(this.context);
        this.view.setOnKeyListener(new OverlayKeyListener(this));
        // The DragHelper needs targetView set so that it reports drags against this strip's view.
        DragHelper dragHelper = new DragHelper(this.context, this.gestureCallback);
        dragHelper.targetView = this.view;
        this.view.setOnTouchListener(new OverlayTouchListener(this, dragHelper));
    }

    /**
     * Acts only when the view has no window token, meaning it is not attached. The removal attempt
     * first clears any stale registration. Failures from both calls are passed to
     * MediaSessionCompat.logError and swallowed, so showing never throws.
     */
    public final void addView() {
        if (this.view.getWindowToken() == null) {
            try {
                this.windowManager.removeViewImmediate(this.view);
            } catch (Throwable removeError) {
                MediaSessionCompat.logError("", removeError);
            }

            try {
                this.windowManager.addView(this.view, this.params);
            } catch (Throwable addError) {
                MediaSessionCompat.logError("", addError);
            }
        }

    }

    public final void removeView() {
        if (this.view.getWindowToken() != null) {
            try {
                this.windowManager.removeViewImmediate(this.view);
            } catch (Throwable removeError) {
                MediaSessionCompat.logError("", removeError);
            }
        }

    }

    /**
     * Removes the strip at once on the main thread, and otherwise posts the removal to it. Because
     * of the post, isShown can still return true for a short time after hide is called from a
     * background thread.
     */
    public void hide() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            this.removeView();
        } else {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    EdgeWindow.this.removeView();
                }
            });
        }

    }

    /**
     * Attachment is judged by the window token, so a show that has only been posted still reads as
     * not shown.
     */
    public boolean isShown() {
        return this.view.getWindowToken() != null;
    }

    public void show() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            this.addView();
        } else {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    EdgeWindow.this.addView();
                }
            });
        }

    }

    /**
     * Empty marker type; the callbacks above depend on the concrete
     * GestureController.GestureListener.
     */
    public interface Listener {
    }
}
