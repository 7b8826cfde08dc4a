/*
 * Shows a guide page that loops a sideways hint animation on an icon until the user taps its
 * button or an EmptyStub event arrives. Either way, the guide is dismissed through the
 * controller's menu, and the scroll_guide_showed setting records that it was seen. The animation
 * restarts itself through GuideAnimatorListener and the shared handler, so stopping it needs both
 * the animator cancelled and the handler cleared. register and unregister attach it to the
 * EventBus.
 */
package app.quickpanel;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import app.navbar.ActionHandler;
import app.navbar.TouchDotController;
import app.prefs.Settings2;

import com.ss.squarehome2.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ScrollGuide extends SubPage implements View.OnClickListener {
   public Animator exitAnimator;
   public Handler handler = new Handler();
   public View iconView;
   /**
    * This initializer runs after super(context) returns and before the constructor body.
    */
   public View rootView = LayoutInflater.from(this.context).inflate(2131361983, null);

   public ScrollGuide(Context context) {
      super(context);
      this.rootView.findViewById(android.R.id.button1).setOnClickListener(this);
      this.iconView = this.rootView.findViewById(android.R.id.icon);
      // The first run goes through the root view's queue rather than starting here, because the
      // travel distance is read from the root view's width.
      this.rootView.post(new GuideStarter(this));
   }

   /**
    * Each run replaces the previous animator and moves the icon from a quarter of the root width
    * right of rest to a quarter left; a width of 800 gives 200 to −200 over 2 s.
    */
   public static void startHintAnimation(ScrollGuide guide) {
      if (guide.exitAnimator != null) {
         guide.exitAnimator.cancel();
      }

      guide.exitAnimator = ObjectAnimator.ofFloat(guide.iconView, View.TRANSLATION_X, new float[]{guide.rootView.getWidth() / 4, -guide.rootView.getWidth() / 4});
      guide.exitAnimator.setInterpolator(new DecelerateInterpolator());
      guide.exitAnimator.setDuration(2000L);
      guide.exitAnimator.addListener(new GuideAnimatorListener(guide));
      guide.exitAnimator.start();
   }

   @Override
   public View getView() {
      return this.rootView;
   }

   @Override
   public void onClick(View view) {
      if (view.getId() == android.R.id.button1) {
         this.dismissGuide();
         Settings2.setBoolean("scroll_guide_showed", true);
      }

   }

   /**
    * Registration failures are ignored, so the guide still works without events.
    */
   @Override
   public void register() {
      try {
         EventBus.getDefault().register(this);
      } catch (Throwable e) {
      }

   }

   /**
    * Any EmptyStub event posted while registered dismisses the guide the same way as the button.
    */
   @Subscribe
   public void handleMusicPageShow(EmptyStub event) {
      this.dismissGuide();
      Settings2.setBoolean("scroll_guide_showed", true);
   }

   /**
    * Does nothing if the controller has no menu view.
    */
   public final void dismissGuide() {
      ActionHandler menuView = TouchDotController.getInstance().getMenuView();
      if (menuView != null) {
         FloatMenu menu = (FloatMenu) menuView;
         menu.dispatchScroll(R.anim.exit_to_top_no_fade_half, R.anim.fade_in);
         if (menu.scrollGuide != null) {
            menu.scrollGuide.removePage(this);
         }

         // Animator.cancel also fires onAnimationEnd, which posts another restart, so the handler
         // is cleared afterwards to stop the loop.
         if (this.exitAnimator != null) {
            this.exitAnimator.cancel();
         }

         this.handler.removeCallbacksAndMessages(null);
      }

   }

   @Override
   public void unregister() {
      try {
         EventBus.getDefault().unregister(this);
      } catch (Throwable e) {
      }

   }
}
