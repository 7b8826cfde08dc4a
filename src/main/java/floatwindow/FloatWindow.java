/*
 * Base for a view shown in its own WindowManager window. Subclasses supply the view through
 * createView and tune the window by overriding the small getter and is* hooks, which the
 * constructor reads once into layoutParams. show, dismiss, moveTo and the flag and position
 * setters then work on that view and those params, treating a non-null parent as "showing". An
 * OnDismissListener is notified after each successful removal.
 */
package floatwindow;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import app.resource.ids.StyleRes;

public abstract class FloatWindow {
    public View view;
    public WindowManager.LayoutParams layoutParams;
    public WindowManager windowManager;
    public Context context;
    public OnDismissListener dismissListener;
    public Rect bounds;

    public interface OnDismissListener {
        void onDismiss();
    }

    /**
     * createView and the hooks run inside this constructor before subclass fields are initialised,
     * so overrides must not depend on subclass constructor state.
     */
    public FloatWindow(Context context) {
        this.context=context;
        windowManager=(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        view=createView(context);
        if(isKeyEnabled()){
            // Focusable in touch mode so the view can hold focus and receive the key events the
            // listener handles.
            view.setFocusableInTouchMode(true);
            view.setOnKeyListener(new FloatWindowKeyListener(this));
        }
        if(isOutsideTouchable()){
            view.setOnTouchListener(new FloatWindowTouchListener(this));
        }
        // createLayoutParams already stores its result in this field, so this assignment holds the
        // same object.
        layoutParams=createLayoutParams();
    }

    public boolean isKeyEnabled(){
        return true;
    }

    public boolean isOutsideTouchable(){
        return false;
    }

    public int getWindowType(Context context) {
        return WindowTypes.getType();
    }

    public float getDimAmount(){
        return .3f;
    }

    public int getFlags(){
        return WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
    }

    public int getSoftInputMode(){
        return PixelFormat.RGBA_8888;
    }

    public int getGravity(){
        return Gravity.CENTER;
    }

    public int getWidth2(){
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public int getHeight2(){
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public int getX(){
        return 0;
    }

    public int getY(){
        return 0;
    }

    @TargetApi(28)
    public int getCutoutMode(){
        return 0;
    }

    public int getSystemUiVisibility(){
        return 0;
    }

    public int getAnimation(){
        return StyleRes.float_dlg_anim;
    }

    public WindowManager.LayoutParams createLayoutParams(){
        layoutParams=new WindowManager.LayoutParams();

        layoutParams.width=getWidth2();
        layoutParams.height=getHeight2();
        layoutParams.format=getSoftInputMode();
        layoutParams.type=getWindowType(context);
        // getFlags replaces all flags, so by default the window is full-screen, not focusable and
        // not touch-modal. When isFocusable is false, FLAG_NOT_TOUCHABLE is added so touches pass
        // through.
        layoutParams.flags=getFlags();
        if(!isFocusable()){
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        }
        if(isDimBehind()){
            // addFlags also calls updateLayout, which does nothing here because the view is not
            // yet attached.
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        layoutParams.gravity=getGravity();
        layoutParams.x=getX();
        layoutParams.y=getY();
        layoutParams.dimAmount=getDimAmount();
        layoutParams.windowAnimations = getAnimation();
        layoutParams.systemUiVisibility=getSystemUiVisibility();
        // layoutInDisplayCutoutMode exists only from API 28, so older versions keep its absence.
        if(Build.VERSION.SDK_INT >=28){
            layoutParams.layoutInDisplayCutoutMode=getCutoutMode();
        }
        return layoutParams;
    }

    public abstract View createView(Context context) ;

    public boolean isDimBehind(){
        return false;
    }

    public final boolean isShowing(){
        return view.getParent()!=null;
    }

    public boolean isFocusable(){
        return true;
    }

    /**
     * 显示
     */
    public void show(){
        //防止被重复add
        if (view.getParent()==null){
            try {
                // A failure is passed to MediaSessionCompat.logError and the window simply stays hidden;
                // callers get no result.
                windowManager.addView(view, layoutParams);
            } catch (Throwable e) {
                MediaSessionCompat.logError("",e);
            }

        }
    }

    public void dismiss(){
        if (view.getParent()!=null) {
            try {
                // The listener is notified only after removal succeeds, and anything it throws is
                // caught by the same handler.
                windowManager.removeViewImmediate(view);
                if(dismissListener!=null){
                    dismissListener.onDismiss();
                }
            } catch (Throwable e) {
                MediaSessionCompat.logError("",e);
            }

        }
    }

    /**
     * The change reaches the screen at once if the window is shown; otherwise it applies on the
     * next show, because show uses the same layoutParams.
     */
    public final void addFlags(int flags) {
        this.layoutParams.flags |= flags;
        updateLayout();
    }

    /**
     * Clears the given flags.
     */
    public final void clearFlags(int flags) {
        this.layoutParams.flags &= ~flags;
        updateLayout();

    }

    /**
     * With update false, a caller can set x and y and push one update afterwards.
     */
    public final void setX(int x,boolean update){
        layoutParams.x=x;
        if(update) {
            updateLayout();
        }
    }

    public final void setY(int y,boolean update){
        layoutParams.y=y;
        if(update) {
            updateLayout();
        }
    }

    public void setGravity(int gravity,boolean update){
        layoutParams.gravity=gravity;
        if(update) {
            updateLayout();
        }
    }

    /**
     * Unlike setX and setY, this always pushes the new position when the window is attached.
     */
    public final void moveTo(int x,int y){
        this.layoutParams.x = x;
        this.layoutParams.y = y;
        if (view.getParent()!=null) {
            try {
                windowManager.updateViewLayout(view, this.layoutParams);
            } catch (Throwable e) {
                MediaSessionCompat.logDebug("");
            }
        }
    }

    public void setOnDismissListener(OnDismissListener dismissListener){
        this.dismissListener=dismissListener;
    }

    public final void updateLayout() {
        // Updating a detached view would fail, so nothing is pushed until show has added it.
        if(this.view.getParent() != null) {
            try {
                this.windowManager.updateViewLayout(this.view, this.layoutParams);
            } catch (Throwable e) {
                MediaSessionCompat.logDebug("");
            }

        }
    }
}
