/*
 * A RelativeLayout that is Checkable by delegating its state and toggling to a CheckableImpl,
 * which draws over the children after they render unless drawCheck is off.
 */
package com.ss.squarehome2;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.RelativeLayout;

public class CheckableRelativeLayout extends RelativeLayout implements Checkable {
	private CheckableImpl checkableImpl = new CheckableImpl();
    /**
     * Affects drawing only; checked state still changes when false.
     */
    private boolean drawCheck = true;


	public CheckableRelativeLayout(Context context) {
		super(context);
	}

	public CheckableRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CheckableRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Children draw first so the check drawing lands on top of them.
		super.dispatchDraw(canvas);
        if (drawCheck)
            checkableImpl.afterDraw(this, canvas);
	}

	@Override
	public boolean isChecked() {
		return checkableImpl.isChecked();
	}

    public void setCheckColor(int color) {
        checkableImpl.setSlashColor(color);
    }

    @Override
	public void setChecked(boolean isChecked) {
		checkableImpl.setChecked(this, isChecked);
	}

    public void setDrawCheck(boolean drawCheck) {
        this.drawCheck = drawCheck;
    }

	@Override
	public void toggle() {
		checkableImpl.toggle(this);
	}

}
