/*
 * The floating dot's view: a filled circle in the dot colour, or the chosen style's image, with
 * an optional red point at the top right. State 1 is the active dot, 2 the resting dot against
 * an edge and 3 the half-hidden dot. refresh() marks it displayed, and resetState() (at the end of
 * the hide animation) marks it not displayed, so the next show adds it again and grows it in.
 */
package com.beyondsw.touchmaster.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class TouchDotLayout extends FrameLayout {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final ImageView imageView;
    public int color = 0x99000000;
    public int style = 1;
    public int state = 1;
    public boolean redPointShow;
    public boolean displayed;

    public TouchDotLayout(Context context) {
        super(context);
        setWillNotDraw(false);
        setFocusableInTouchMode(true);
        pointPaint.setColor(Color.RED);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    /**
     * Style 1 is the plain circle, 2 an image file at the path in arg and 3 a drawable resource
     * id in arg; an arg that does not fit falls back to the circle.
     */
    public void setStyle(int style, Object arg) {
        this.style = style;
        if (style == 2 && arg instanceof String) {
            imageView.setImageBitmap(BitmapFactory.decodeFile((String) arg));
        } else if (style == 3 && arg instanceof Integer) {
            imageView.setImageResource((Integer) arg);
        } else {
            this.style = 1;
            imageView.setImageDrawable(null);
        }
        invalidate();
    }

    public void setState(int state) {
        this.state = state;
        invalidate();
    }

    public void setRedPointShow(boolean show) {
        redPointShow = show;
        invalidate();
    }

    public void resetState() {
        displayed = false;
    }

    public void refresh() {
        displayed = true;
        setAlpha(1.0f);
        setScaleX(1.0f);
        setScaleY(1.0f);
        invalidate();
    }

    public int getSize() {
        return getWidth() > 0 ? getWidth() : getLayoutParams() != null ? getLayoutParams().width : 0;
    }

    public boolean isContentReady() {
        return displayed;
    }

    public boolean isDisplayed() {
        return displayed;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f;
        if (style == 1) {
            paint.setColor(color);
            // A resting dot (states 2 and 3) is drawn a little smaller than the active one.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, state == 1 ? r : r * 0.85f, paint);
        }
        if (redPointShow) {
            canvas.drawCircle(getWidth() - r / 4f, r / 4f, r / 5f, pointPaint);
        }
    }
}
