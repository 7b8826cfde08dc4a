/*
 * Popup window that fans four buttons in an arc beside the floating dot: pause or resume and stop
 * for ScreenRecordManager, a brush panel, and a camera preview. show registers on the EventBus so
 * recording state events refresh the play icon, places the window against the dot after layout,
 * then plays the child animations. dismiss unregisters and closes the window, going through
 * MenuCloseListener when hide animators exist. Touching a button pauses the controller's message
 * and releasing restarts the timeout. The listener is assumed to be a PanelDismissListener and is
 * cast to one wherever it is used.
 */
package app.quickpanel;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.beyondsw.touchmaster.support.widget.arclayout.ArcLayout;
import com.beyondsw.touchmaster.widget.TouchImageView;
import com.ss.squarehome2.R;

import java.util.ArrayList;
import java.util.List;

import app.analytics.FirebaseTracker;
import app.anim.ExpInterpolator;
import app.brush.BrushPanel;
import app.camera.CameraPreview;
import floatwindow.FloatWindow;
import app.navbar.PanelDismissListener;
import app.navbar.PanelTarget;
import app.navbar.TouchDotController;
import app.screenrecord.RecordStateEvent;
import app.screenrecord.ScreenRecordManager;
import e.b.c.shape.ArcSide;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ArcMenuPopup extends FloatWindow implements View.OnClickListener, TouchImageView.TouchCallback {
   public ArcLayout arcLayout;
   /**
    * True while a brush panel opened from here is showing; its dismiss listener clears it.
    */
   public boolean dialogShown;
   /**
    * May be null, and every use checks for that before casting.
    */
   public Callback listener;
   public TouchImageView playButton;
   public TouchImageView settingsButton;
   public TouchImageView stopButton;
   public TouchImageView fontButton;

   public ArcMenuPopup(Context context, Callback listener) {
      super(context);
      this.listener = listener;
   }

   /**
    * Static bridge used by MenuCloseListener; it reaches super.dismiss through dismissWindow, so
    * the window closes without running this class's dismiss again, which would unregister and
    * rebuild the hide animators.
    */
   public static void finishClose(ArcMenuPopup popup) {
      popup.dismissWindow();
   }

   private void dismissWindow() {
      super.dismiss();
   }

   public final Animator createHideAnimator() {
      return null;
   }

   public final Animator createShowAnimator() {
      return null;
   }

   /**
    * Inflates the arc layout and wires all four buttons to this class for clicks and for touch
    * down and up, then sets the play icon to match the current recording state.
    */
   @Override
   @SuppressLint("ClickableViewAccessibility")
   public View createView(Context context) {
      this.arcLayout = (ArcLayout) LayoutInflater.from(context).inflate(2131361964, null);
      this.stopButton = (TouchImageView) this.arcLayout.findViewById(2131231210);
      this.settingsButton = (TouchImageView) this.arcLayout.findViewById(R.id.editPaddingTop);
      this.fontButton = (TouchImageView) this.arcLayout.findViewById(R.id.fontname);
      this.playButton = (TouchImageView) this.arcLayout.findViewById(2131231203);
      this.stopButton.setOnClickListener(this);
      this.settingsButton.setOnClickListener(this);
      this.fontButton.setOnClickListener(this);
      this.playButton.setOnClickListener(this);
      this.stopButton.setTouchCallback(this);
      this.settingsButton.setTouchCallback(this);
      this.fontButton.setTouchCallback(this);
      this.playButton.setTouchCallback(this);
      this.updatePlayIcon();
      return this.arcLayout;
   }

   @Override
   public void dismiss() {
      // Unregisters first so no recording event refreshes a closing popup; a failure here is
      // ignored.
      try {
         EventBus.getDefault().unregister(this);
      } catch (Throwable e) {
      }

      // One hide animator per child is collected. With none, the window closes at once and the
      // listener is told directly; otherwise a 200 ms set closes it through MenuCloseListener when
      // the set ends.
      List<Animator> animators = new ArrayList<>(this.arcLayout.getChildCount());

      for (int i = 0; i < this.arcLayout.getChildCount(); ++i) {
         this.arcLayout.getChildAt(i);
         Animator animator = this.createHideAnimator();
         if (animator != null) {
            animators.add(animator);
         }
      }

      if (!animators.isEmpty()) {
         AnimatorSet set = new AnimatorSet();
         set.setInterpolator(ExpInterpolator.INSTANCE);
         set.setDuration(200L);
         set.playTogether(animators);
         set.addListener(new MenuCloseListener(this));
         set.start();
      } else {
         super.dismiss();
         if (this.listener != null) {
            ((PanelDismissListener) this.listener).onMenuDismissed();
         }
      }

   }

   @Override
   public int getAnimation() {
      return 2131689554;
   }

   @Override
   public int getFlags() {
      return 16778496;
   }

   @Override
   public int getGravity() {
      return 8388659;
   }

   @Override
   public int getHeight2() {
      return -2;
   }

   @Override
   public int getWidth2() {
      return -2;
   }

   @Subscribe
   public void handleSrStateEvent(RecordStateEvent event) {
      // Called by the EventBus for each recording state event while the popup is shown; the icon
      // is re-read from ScreenRecordManager, not taken from the event.
      StringBuilder message = new StringBuilder();
      message.append("handleSrStateEvent,state=");
      message.append(event.state);
      message.toString();
      this.updatePlayIcon();
   }

   @Override
   public boolean isDimBehind() {
      return true;
   }

   @Override
   public boolean isOutsideTouchable() {
      return true;
   }

   @Override
   public void onClick(View view) {
      // Play toggles between pause and resume by the manager's current state and keeps the menu
      // open; stop ends recording and closes the menu. The default label in the middle doesn't
      // affect the later cases, because Java matches case labels by value.
      switch (view.getId()) {
      case 2131231203:
         if (ScreenRecordManager.SingletonHolder.INSTANCE.isPaused()) {
            ScreenRecordManager.SingletonHolder.INSTANCE.resumeRecording();
         } else {
            ScreenRecordManager.SingletonHolder.INSTANCE.pauseRecording();
         }
         break;
      case 2131231210:
         ScreenRecordManager.SingletonHolder.INSTANCE.stopRecording();
         this.dismiss();
         break;
      default:
         break;
      case R.id.editPaddingTop:
         // Reuses BrushPanel.instance when present. dialogShown is set once the panel is up and
         // cleared by the panel's dismiss listener, so while it is set a tap here opens nothing.
         if (!this.dialogShown) {
            Context context = view.getContext();
            BrushPanel panel = BrushPanel.instance;
            if (panel == null) {
               panel = new BrushPanel(context);
            }

            panel.setOnDismissListener(new FloatWindow.OnDismissListener() {
               @Override
               public void onDismiss() {
                  ArcMenuPopup.this.dialogShown = false;
               }
            });
            panel.show();
            FirebaseTracker.logEvent("brush_show_sr", null);
            this.dismiss();
            this.dialogShown = true;
         }
         break;
      case R.id.fontname:
         // Shows the camera preview, then closes the menu.
         CameraPreview.showCameraPreview(this.context);
         this.dismiss();
      }

   }

   /**
    * Static accessor for the window view, used when centring the popup on the dot.
    */
   public static View getContentView(ArcMenuPopup popup) {
      return popup.view;
   }

   /**
    * Sets the window view's visibility again (show changed it before attaching), then plays the
    * children's show animators together over 200 ms if any were created.
    */
   public static void playChildAnimations(ArcMenuPopup popup) {
      popup.view.setVisibility(View.VISIBLE);
      List<Animator> animators = new ArrayList<>(popup.arcLayout.getChildCount());

      for (int i = 0; i < popup.arcLayout.getChildCount(); ++i) {
         popup.arcLayout.getChildAt(i);
         Animator animator = popup.createShowAnimator();
         if (animator != null) {
            animators.add(animator);
         }
      }

      if (!animators.isEmpty()) {
         AnimatorSet set = new AnimatorSet();
         set.setInterpolator(ExpInterpolator.INSTANCE);
         set.setDuration(200L);
         set.playTogether(animators);
         set.start();
      }

   }

   /**
    * While a finger is on a button, message code 2 is removed from the controller's handler;
    * onTouchUp calls restartTimeout on the same controller.
    */
   public void onTouchDown(TouchImageView view) {
      if (this.listener != null) {
         ((PanelDismissListener) this.listener).controller.handler.removeMessages(2);
      }

   }

   public void onTouchUp(TouchImageView view) {
      if (this.listener != null) {
         ((PanelDismissListener) this.listener).controller.resetAutoHideTimer();
      }

   }

   /**
    * Applies the flag to the play button only.
    */
   public void setButtonVisible(boolean visible) {
      ImageView button = this.playButton;
      int visibility;
      if (visible) {
         visibility = 0;
      } else {
         visibility = 8;
      }

      button.setVisibility(visibility);
   }

   @Override
   public void show() {
      try {
         EventBus.getDefault().register(this);
      } catch (Throwable e) {
      }

      // The visibility set before showing is changed again in playChildAnimations, once the window
      // has been placed beside the dot.
      this.view.setVisibility(View.INVISIBLE);
      super.show();
      // Posted so the arc layout has been measured, since its width and the content height feed
      // the position.
      this.arcLayout.post(new Runnable() {
         @Override
         public void run() {
            // If the controller has no dot, nothing is positioned or animated.
            PanelTarget target = TouchDotController.getInstance().getDotView();
            if (target != null) {
               FloatingDot dot = (FloatingDot) target;
               // Open the arc towards the screen side away from the dot's edge.
               int x;
               if (dot.snappedLeft) {
                  ArcMenuPopup.this.arcLayout.setArc(ArcSide.LEFT);
                  ArcMenuPopup.this.arcLayout.setReverseAngle(false);
                  // On the left the window starts just right of the dot, so dot x 4 and size 120
                  // give x 124; on the right it is shifted left from the dot's x by half the arc's
                  // width.
                  x = dot.layoutParams.x + dot.getSize();
               } else {
                  ArcMenuPopup.this.arcLayout.setArc(ArcSide.RIGHT);
                  ArcMenuPopup.this.arcLayout.setReverseAngle(true);
                  x = dot.layoutParams.x - ArcMenuPopup.this.arcLayout.getWidth() / 2;
               }

               int y = dot.layoutParams.y;
               int halfHeight = ArcMenuPopup.getContentView(ArcMenuPopup.this).getHeight() / 2;
               int halfDot = dot.getSize() / 2;
               ArcMenuPopup.this.setX(x, false);
               // Centres vertically on the dot: dot y 1166, content height 600 and size 120 give
               // 1166 − 300 + 60 = 926.
               ArcMenuPopup.this.setY(halfDot + (y - halfHeight), false);
               // Both setters are called with false, and the layout is then applied once here.
               ArcMenuPopup.this.updateLayout();
               ViewGroup group = ArcMenuPopup.this.arcLayout;
               // The animations start from a post to the last child, after the new position has
               // been applied.
               group.getChildAt(group.getChildCount() - 1).post(new Runnable() {
                  @Override
                  public void run() {
                     ArcMenuPopup.playChildAnimations(ArcMenuPopup.this);
                  }
               });
            }
         }
      });
   }

   /**
    * Picks one of two drawables for the play button from ScreenRecordManager's paused flag;
    * createView and every recording event call it.
    */
   public final void updatePlayIcon() {
      StringBuilder message = new StringBuilder();
      message.append("updateStartPauseIcon,paused=");
      message.append(ScreenRecordManager.SingletonHolder.INSTANCE.isPaused());
      message.toString();
      ImageView button;
      int icon;
      if (ScreenRecordManager.SingletonHolder.INSTANCE.isPaused()) {
         button = this.playButton;
         icon = R.drawable.ic_thumb_up;
      } else {
         button = this.playButton;
         icon = R.drawable.ic_theme;
      }

      button.setImageResource(icon);
   }

   /**
    * The shown code only checks this callback for null and casts it to PanelDismissListener.
    */
   public interface Callback {
   }
}
