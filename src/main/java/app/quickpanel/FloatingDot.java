/*
 * Manages a floating dot shown in its own overlay window: it builds the window parameters and dot
 * view, lets the user drag the dot through DragHelper, and afterwards snaps it to the nearer side
 * edge. In state 1 the dot stays inset by edgeMargin; in state 2 it sits flush with the edge and,
 * after a pause, slides half off screen and shows a red point. layoutParams is the one record of
 * position: drags, the snap animator and setState all write it and push it to the WindowManager.
 * The drag callbacks and setState are the entry points, and animateToEdge and scheduleHide follow
 * from them.
 */
package app.quickpanel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import app.anim.ExpInterpolator;
import app.drag.DragHelper;
import app.drag.DragHelper.DragAdapter;
import app.drag.DragHelper.DragCallback;
import floatwindow.WindowTypes;
import app.navbar.PanelTarget;
import app.navbar.TouchDotController;
import app.prefs.AppHelper;
import app.screen.DimensionUtils;
import app.screen.ScreenUtils;

import com.beyondsw.touchmaster.widget.TouchDotLayout;

public class FloatingDot implements PanelTarget {
   /**
    * Expected to be a TouchDotController.DotCallback; the drag callbacks cast it to reach the
    * controller and would throw ClassCastException for any other type.
    */
   public Callback callback;
   public Context context;
   /**
    * Pixel inset from the left and right edges, kept while dragging and when snapping in state 1;
    * converted from 2dp by DimensionUtils.
    */
   public int edgeMargin;
   /**
    * Vertical inset used by the drag clamp; it starts equal to edgeMargin.
    */
   public int edgeMarginY;
   public Animator hideAnimator;
   /**
    * Window position and size; x and y are pixel offsets changed in place and then pushed with
    * updateViewLayout.
    */
   public WindowManager.LayoutParams layoutParams;
   /**
    * Snap animator from animateToEdge; each drag step cancels it so its frames don't overwrite the
    * dragged x.
    */
   public ValueAnimator edgeAnimator;
   /**
    * Side the dot last snapped to; it decides the hint slide direction, the setState positions and
    * the side where ArcMenuPopup opens.
    */
   public boolean snappedLeft;
   /**
    * Screen width at index 0 and height at index 1, filled in the constructor.
    */
   public int[] screenSize = new int[2];
   public Animator showAnimator;
   /**
    * Delayed half-off-screen slide from scheduleHide; resetHint cancels it, and so does each new
    * scheduleHide.
    */
   public ObjectAnimator slideHintAnimator;
   /**
    * Starts at 1; setState switches between 1 and 2, and both snapping and scheduleHide check the
    * value.
    */
   public int state = 1;
   public TouchDotLayout dotView;
   /**
    * True from onDragStart until drag end or release; scheduleHide does nothing while it is set.
    */
   public boolean dragging;
   public ValueAnimator alphaAnimator;
   public WindowManager windowManager;
   /**
    * Drag end and release run the same steps: clear the dragging flag, snap to an edge, re-arm the
    * hint slide in state 2, and let the controller hide and schedule its auto-hide.
    */
   public DragCallback touchCallback = new DragAdapter() {
      @Override
      public void onDragEnd(View view) {
         FloatingDot.this.dragging = false;
         FloatingDot.animateToEdge(FloatingDot.this);
         if (FloatingDot.this.state == 2) {
            FloatingDot.this.scheduleHide();
         }

         if (FloatingDot.this.callback != null) {
            TouchDotController.hideAndScheduleAutoHide(((TouchDotController.DotCallback) FloatingDot.this.callback).controller);
         }

      }

      @Override
      public void onDragMove(View view, int dx, int dy) {
         // Moves by the deltas, then clamps so the whole dot stays edgeMargin inside the screen;
         // with width 1080, size 120 and margin 4, x is kept within 4..956.
         FloatingDot.this.layoutParams.x += dx;
         FloatingDot.this.layoutParams.y += dy;
         if (FloatingDot.this.layoutParams.x < FloatingDot.this.edgeMargin) {
            FloatingDot.this.layoutParams.x = FloatingDot.this.edgeMargin;
         } else if (FloatingDot.this.layoutParams.x > FloatingDot.this.screenSize[0] - FloatingDot.this.edgeMargin - FloatingDot.this.layoutParams.width) {
            FloatingDot.this.layoutParams.x = FloatingDot.this.screenSize[0] - FloatingDot.this.edgeMargin - FloatingDot.this.layoutParams.width;
         }

         // Same clamp vertically, using edgeMarginY and the screen height.
         if (FloatingDot.this.layoutParams.y < FloatingDot.this.edgeMarginY) {
            FloatingDot.this.layoutParams.y = FloatingDot.this.edgeMarginY;
         } else if (FloatingDot.this.layoutParams.y > FloatingDot.this.screenSize[1] - FloatingDot.this.edgeMarginY - FloatingDot.this.layoutParams.height) {
            FloatingDot.this.layoutParams.y = FloatingDot.this.screenSize[1] - FloatingDot.this.edgeMarginY - FloatingDot.this.layoutParams.height;
         }

         // A running snap would keep writing its own x through DotPositionUpdater and fight the
         // finger.
         if (FloatingDot.this.edgeAnimator != null && FloatingDot.this.edgeAnimator.isRunning()) {
            FloatingDot.this.edgeAnimator.cancel();
         }

         FloatingDot.this.windowManager.updateViewLayout(FloatingDot.this.dotView, FloatingDot.this.layoutParams);
      }

      @Override
      public void onDragRelease(View view, int dx, int dy, float velocityX, float velocityY) {
         FloatingDot.this.dragging = false;
         FloatingDot.animateToEdge(FloatingDot.this);
         if (FloatingDot.this.state == 2) {
            FloatingDot.this.scheduleHide();
         }

         if (FloatingDot.this.callback != null) {
            TouchDotController.hideAndScheduleAutoHide(((TouchDotController.DotCallback) FloatingDot.this.callback).controller);
         }

      }

      @Override
      public void onDragStart(View view, int x, int y) {
         // Sets dragging first so scheduleHide stays off until release; resetHint pulls a
         // half-hidden dot fully back on screen.
         FloatingDot.this.dragging = true;
         FloatingDot.this.resetHint();
         if (FloatingDot.this.callback != null) {
            // Takes the controller's current dot, stops any fade still running on it and forces it
            // fully opaque for the drag.
            PanelTarget target = ((TouchDotController.DotCallback) FloatingDot.this.callback).controller.dotView;
            if (target != null) {
               FloatingDot dot = (FloatingDot) target;
               if (dot.alphaAnimator != null && dot.alphaAnimator.isRunning()) {
                  dot.alphaAnimator.cancel();
               }

               dot.dotView.setAlpha(1.0F);
            }
         }

      }
   };

   /**
    * Builds the window parameters before the view: a square of AppHelper's dot size, placed at the
    * left inset and 62% of the way down the height left over by the dot. With height 2000 and size
    * 120, y = round(1880 × 0.62) = 1166. The DragHelper gets the view as dragView before the touch
    * listener is installed, so the first touch already drags it. The view is not added to the
    * window here.
    */
   public FloatingDot(Context context, Callback callback) {
      this.callback = callback;
      this.context = context;
      this.edgeMargin = DimensionUtils.dpToPxInt(2.0F);
      this.edgeMarginY = this.edgeMargin;
      this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
      ScreenUtils.fillScreenSize(this.context, this.screenSize);
      this.layoutParams = new WindowManager.LayoutParams();
      WindowManager.LayoutParams params = this.layoutParams;
      int size = AppHelper.getDotSize();
      params.width = size;
      this.layoutParams.height = size;
      params = this.layoutParams;
      params.format = PixelFormat.RGBA_8888;
      params.type = WindowTypes.getType();
      params = this.layoutParams;
      params.flags |= 16777512;
      this.layoutParams.gravity = Gravity.START | Gravity.TOP;
      int screenHeight = this.screenSize[1];
      this.layoutParams.x = this.edgeMargin;
      params = this.layoutParams;
      params.y = Math.round((float) (screenHeight - size) * 0.62f);
      this.snappedLeft = true;
      this.dotView = new TouchDotLayout(this.context);
      this.dotView.setOnKeyListener(new ConsumeKeyListener(this));
      DragHelper dragHelper = new DragHelper(this.context, this.touchCallback);
      dragHelper.targetView = this.dotView;
      this.dotView.setOnTouchListener(new TouchForwarder(this, dragHelper));
   }

   /**
    * Starts a 300 ms snap of layoutParams.x to a side and does nothing while a previous snap is
    * still running. The target is inset by edgeMargin in state 1 and flush with the edge
    * otherwise. With width 1080, x 600 and size 120, the centre 660 is past 540, so the dot heads
    * to 1080 − margin − 120 and snappedLeft becomes false.
    */
   public static void animateToEdge(FloatingDot dot) {
      boolean running;
      if (dot.edgeAnimator != null && dot.edgeAnimator.isRunning()) {
         running = true;
      } else {
         running = false;
      }

      if (!running) {
         int screenWidth = dot.screenSize[0];
         int x = dot.layoutParams.x;
         int width = dot.layoutParams.width;
         int half = screenWidth / 2;
         int margin;
         if (dot.state == 1) {
            margin = dot.edgeMargin;
         } else {
            margin = 0;
         }

         // Snap to whichever screen half holds the dot's center.
         if (x + width / 2 < half) {
            dot.edgeAnimator = ValueAnimator.ofInt(dot.layoutParams.x, margin);
            dot.snappedLeft = true;
         } else {
            dot.edgeAnimator = ValueAnimator.ofInt(dot.layoutParams.x, screenWidth - margin - dot.layoutParams.width);
            dot.snappedLeft = false;
         }

         // Each frame copies the animated x into layoutParams and updates the window if the view
         // is attached.
         dot.edgeAnimator.addUpdateListener(new DotPositionUpdater(dot));
         dot.edgeAnimator.setDuration(300L);
         dot.edgeAnimator.setInterpolator(ExpInterpolator.INSTANCE);
         dot.edgeAnimator.start();
      }

   }

   /**
    * Undoes the hint: hides the red point, stops the pending or running slide and puts the
    * translation back to zero; without the cancel, the animator would keep moving the view after
    * the reset.
    */
   public final void resetHint() {
      this.dotView.setRedPointShow(false);
      if (this.slideHintAnimator != null) {
         this.slideHintAnimator.cancel();
      }

      if (this.dotView.getTranslationX() != 0.0F) {
         this.dotView.setTranslationX(0.0F);
      }

   }

   public final void scheduleHide() {
      // Runs only when no drag is active, the controller's capture panel is not showing and the
      // state is not 1; otherwise the dot is left as it is.
      if (!this.dragging && !TouchDotController.getInstance().isCapturePanelShowing() && this.state != 1) {
         // The previous slide is cancelled so that only one is pending at a time.
         if (this.slideHintAnimator != null) {
            this.slideHintAnimator.cancel();
         }

         int offset;
         // With size 120 snapped left, offset is −120 and the target is −60, so half the dot goes
         // past the left edge.
         if (this.snappedLeft) {
            offset = -this.layoutParams.width;
         } else {
            offset = this.layoutParams.width;
         }

         // Slide half of the dot off the screen edge after a delay.
         final int target = offset / 2;
         this.slideHintAnimator = ObjectAnimator.ofFloat(this.dotView, View.TRANSLATION_X, new float[]{(float) target});
         this.slideHintAnimator.setDuration(500L);
         this.slideHintAnimator.setInterpolator(ExpInterpolator.INSTANCE);
         this.slideHintAnimator.setStartDelay(2000L);
         // onAnimationEnd also runs after cancel, so the red point appears only if the view
         // actually reached the target translation.
         this.slideHintAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
               super.onAnimationEnd(animation);
               if (dotView.getTranslationX() == (float) target) {
                  dotView.setRedPointShow(true);
               }

            }
         });
         this.slideHintAnimator.start();
      }
   }

   /**
    * Pushes layoutParams to the window only while the view has a parent; WindowManager errors are
    * ignored, so callers may call it in any state.
    */
   public final void updateLayout() {
      if (this.dotView.getParent() != null) {
         try {
            this.windowManager.updateViewLayout(this.dotView, this.layoutParams);
         } catch (Throwable e) {
         }
      }

   }

   public int getSize() {
      return this.dotView.getSize();
   }

   public boolean isAttached() {
      boolean attached;
      // Both must hold: the view has a window token and TouchDotLayout reports its content ready.
      if (this.dotView.getWindowToken() != null && this.dotView.isContentReady()) {
         attached = true;
      } else {
         attached = false;
      }

      return attached;
   }

   /**
    * Removes the view only if it has a parent; immediate picks removeViewImmediate over
    * removeView, and any failure is ignored.
    */
   public void removeDot(boolean immediate) {
      if (this.dotView.getParent() != null) {
         try {
            if (immediate) {
               this.windowManager.removeViewImmediate(this.dotView);
            } else {
               this.windowManager.removeView(this.dotView);
            }
         } catch (Throwable e) {
         }
      }

   }

   public void setDotSize(int size) {
      // Skips the window update when the size has not changed.
      if (this.layoutParams.width != size || this.layoutParams.height != size) {
         this.layoutParams.height = size;
         this.layoutParams.width = size;
         this.updateLayout();
      }

   }

   /**
    * A repeated state is ignored. State 1 drops the hint and insets the dot by edgeMargin on its
    * snapped side. State 2 puts the dot flush against that side, then schedules the half-off
    * slide. On the right side with width 1080 and size 120, x is 956 in state 1 with margin 4 and
    * 960 in state 2.
    */
   public void setState(int state) {
      if (this.state != state) {
         this.dotView.setState(state);
         this.state = state;
         if (state == 1) {
            this.resetHint();
            WindowManager.LayoutParams params;
            int x;
            if (this.snappedLeft) {
               params = this.layoutParams;
               x = this.edgeMargin;
               params.x = x;
            } else {
               params = this.layoutParams;
               x = this.screenSize[0];
               params.x = x - this.layoutParams.width - this.edgeMargin;
            }

            this.updateLayout();
         } else if (state == 2) {
            if (this.snappedLeft) {
               this.layoutParams.x = 0;
            } else {
               WindowManager.LayoutParams params = this.layoutParams;
               int screenWidth = this.screenSize[0];
               params.x = screenWidth - this.layoutParams.width;
            }

            this.updateLayout();
            this.scheduleHide();
         }
      }

   }

   /**
    * The shown code only stores this callback, checks it for null and casts it to
    * TouchDotController.DotCallback.
    */
   public interface Callback {
   }
}
