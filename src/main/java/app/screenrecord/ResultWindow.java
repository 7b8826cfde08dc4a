/*
 * Shows a floating panel for a video file, added directly to the WindowManager. The constructor
 * inflates the layout, wires every button to onClick, fills a paged grid of video share targets
 * and sizes the window. show and dismiss attach and detach the root view, and each first checks
 * whether it already has a parent, so either can be called repeatedly. onClick either leaves the
 * panel through dismiss or swaps between two button groups with a 300 ms animation, and it ignores
 * clicks until that animation ends. Two small listener classes finish each swap by hiding the view
 * that slid or faded away.
 */
package app.screenrecord;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.R;

import com.beyondsw.lib.common.viewpager.ViewPager;
import com.beyondsw.touchmaster.screenrecord.SrPlayerWrapperActivity;

import app.analytics.FirebaseTracker;
import app.anim.ExpInterpolator;
import app.screen.ScreenUtils;
import app.screen.UiUtils;
import app.shape.CircleIconShape;
import app.shape.ViewBackground;
import app.share.SharePagerAdapter;
import app.share.ShareUtils;
import app.ui.model.ScreenshotLoader;
import app.ui.model.ScreenshotSaver;
import app.widget.indicator.PagerIndicator;
import events.AdEventMarker;
import floatwindow.WindowTypes;

import java.io.File;

public class ResultWindow implements View.OnClickListener {
    public Context context;
    public String filePath;
    public WindowManager.LayoutParams layoutParams;
    public View rootView;
    public WindowManager windowManager;
    public View contentView;
    public ImageView shadeView;
    public TextView titleView;
    public View mainButtons;
    public View alternateButtons;
    public ImageView playButton;
    /**
     * These hold the last swap animation started by onClick in each direction, so onClick can
     * refuse clicks while either one is still running.
     */
    public AnimatorSet showAnimator;
    public AnimatorSet hideAnimator;


    /**
     * Closes the panel when the back key is released. Returning false still lets the event travel
     * on. The constructor makes the root focusable in touch mode, which lets this listener receive
     * key events.
     */
    public View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                }
            }
            return false;
        }
    };
    /**
     * Returns true for every touch on the root view, which marks the touch as handled so the
     * root's own touch handling never runs.
     */
    public View.OnTouchListener touchListener = new View.OnTouchListener(){
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    };

    /**
     * Builds and wires the panel but does not attach it; show must be called before it appears.
     */
    public ResultWindow(Context context, String filePath) {
        new Rect();
        this.context = context;
        this.filePath = filePath;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        rootView = LayoutInflater.from(context).inflate(2131361958, null);
        contentView=rootView.findViewById(R.id.layoutContent);
        titleView = rootView.findViewById(R.id.title);
        mainButtons = rootView.findViewById(com.ss.squarehome2.R.id.checkShowBatteryPercent);
        mainButtons.setOnClickListener(this);
        alternateButtons = rootView.findViewById(R.id.layoutAlternateButtons);
        rootView.setFocusableInTouchMode(true);
        rootView.setOnTouchListener(touchListener);
        rootView.setOnKeyListener(keyListener);
        rootView.findViewById(com.ss.squarehome2.R.id.imageCompass).setOnClickListener(this);
        rootView.findViewById(com.ss.squarehome2.R.id.layoutButtons).setOnClickListener(this);
        rootView.findViewById(com.ss.squarehome2.R.id.pagerTitleStrip).setOnClickListener(this);
        rootView.findViewById(R.id.layoutEdit).setOnClickListener(this);
        rootView.findViewById(com.ss.squarehome2.R.id.layoutFingerPrint);
        rootView.findViewById(com.ss.squarehome2.R.id.layoutDrawer).setOnClickListener(this);
        rootView.findViewById(R.id.layoutPlay).setOnClickListener(this);
        shadeView = rootView.findViewById(com.ss.squarehome2.R.id.imageShade);
        ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.pagerApps);
        PagerIndicator pagerIndicator = (PagerIndicator) rootView.findViewById(android.support.v4.R.id.right_icon);

        int iconCount = ScreenUtils.isLandscape(this.context) ? 6 : 9;
        SharePagerAdapter adapter = new SharePagerAdapter(ShareUtils.buildPages(this.context, iconCount, "video/*"),new ShareItemListener(this));
        viewPager.setAdapter(adapter);
        pagerIndicator.setViewPager(viewPager);

        playButton = (ImageView) rootView.findViewById(R.id.layoutPlay);
        ViewBackground.applyCircleBackground(playButton);
        UiUtils.setShapeBackground(playButton, new CircleIconShape(0), 0xCCFFFFFF);

        com.bumptech.glide.Glide.with(this.context).load(this.filePath)
                .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                .into(shadeView);

        // The window width is 90% of the screen's short side in either orientation; for example, a
        // short side of 1080 px gives Math.round(972.0) = 972. The height follows the content.
        layoutParams = new WindowManager.LayoutParams();
        int width=Math.round(ScreenUtils.getShortSide(context)*0.9f);
        layoutParams.width=width;
        layoutParams.height=WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.type =WindowTypes.getWindowType();
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.windowAnimations=2131689500;
    }

    /**
     * The view is removed only while it is attached, because WindowManager throws when asked to
     * remove a view it does not hold. Any Throwable from the following unregister is discarded.
     */
    public void dismiss() {
        if(rootView.getParent()!=null){
            windowManager.removeViewImmediate(rootView);
        }
        try{
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }catch (Throwable e){
        }
    }

    /**
     * The view is added and the show event logged only when it is not attached yet, so a second
     * show neither adds it twice nor logs again. A Throwable from the register call is discarded.
     */
    public void show() {
        if(rootView.getParent()==null){
            windowManager.addView(rootView, layoutParams);
            FirebaseTracker.logEvent("sr_result_win_show",null);
        }
        try{
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }catch (Throwable e){
        }
    }

    @org.greenrobot.eventbus.Subscribe
    public void handleAdEvent(AdEventMarker adEventMarker){
        throw null;
    }

    @Override
    public void onClick(View v) {
        // ignore clicks while a panel switch animation is running
        if (showAnimator != null && showAnimator.isRunning()) {
            return;
        }
        if (hideAnimator != null && hideAnimator.isRunning()) {
            return;
        }
        int viewId = v.getId();
        // Swaps to the alternate buttons. The play button is made visible before the animation
        // starts, so its fade from the current alpha up to 1 can be seen. Meanwhile the content
        // slides down by its own height, read at click time; content with height 0 would not move.
        // ContentHideListener hides the content once it is out.
        if (viewId == com.ss.squarehome2.R.id.checkShowBatteryPercent) {
            titleView.setText(2131624297);
            mainButtons.setVisibility(View.GONE);
            alternateButtons.setVisibility(View.VISIBLE);
            ObjectAnimator objectAnimator0 = ObjectAnimator.ofFloat(playButton, View.ALPHA, 1.f);
            ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(contentView, View.TRANSLATION_Y,
                    0, contentView.getHeight());
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(300);
            animatorSet.setInterpolator(ExpInterpolator.INSTANCE);
            animatorSet.playTogether(objectAnimator0, objectAnimator1);
            playButton.setVisibility(View.VISIBLE);
            showAnimator=animatorSet;
            showAnimator.addListener(new ContentHideListener(this));
            showAnimator.start();
        } else if (viewId == com.ss.squarehome2.R.id.imageCompass) {
            dismiss();
            FirebaseTracker.logEvent("sr_result_clickClose",null);
        } else if (viewId == R.id.layoutEdit) {
            titleView.setText(2131624279);
            mainButtons.setVisibility(View.VISIBLE);
            alternateButtons.setVisibility(View.GONE);
            ObjectAnimator objectAnimator0 = ObjectAnimator.ofFloat(playButton, View.ALPHA, 0.f);
            ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(contentView, View.TRANSLATION_Y,
                    contentView.getHeight(), 0);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(300);
            animatorSet.setInterpolator(ExpInterpolator.INSTANCE);
            animatorSet.playTogether(objectAnimator0, objectAnimator1);
            contentView.setVisibility(View.VISIBLE);
            hideAnimator=animatorSet;
            hideAnimator.addListener(new PlayButtonHideListener(this));
            hideAnimator.start();
        } else if (viewId == com.ss.squarehome2.R.id.layoutButtons) {
            dismiss();
            org.greenrobot.eventbus.EventBus.getDefault().post(new ScreenshotLoader(context,filePath));
        } else if (viewId == com.ss.squarehome2.R.id.pagerTitleStrip) {
            dismiss();
            org.greenrobot.eventbus.EventBus.getDefault().post(new ScreenshotSaver(context,filePath));
        }else if(v.getId()==com.ss.squarehome2.R.id.layoutDrawer){
            dismiss();
            File file=new File(this.filePath);
            file.delete();
            FirebaseTracker.logEvent("sr_result_clickDelete",null);
        }else if(v.getId()==R.id.layoutPlay){
            SrPlayerWrapperActivity.start(this.context,this.filePath);
            dismiss();
            FirebaseTracker.logEvent("sr_result_clickPlay",null);
        }
    }
}
