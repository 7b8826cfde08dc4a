/*
 * Runs a single drag-and-drop session driven by raw touch events. set supplies the context,
 * selector and slop. readyToDrag opens an overlay window holding an enlarged copy of the drag
 * image, and onTouchEvent feeds down, move, up and cancel events into the session. Moving past the
 * slop starts the drag and re-queries the selector for the target under the finger. Release either
 * drops on an accepting target or cancels, and clearDrag tears the overlay down at every ending.
 * The down event must be handled before readyToDrag, which places the image from downX and downY.
 */
package com.ss.dnd;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.lang.reflect.Field;

/**
 * The main class that handles the whole procedure of drag-and-drop. It is not bound to any specific component type. Any
 * DnD-related event is delivered to the participants through the interface `DnDClient`. The drag image is shown in an
 * overlay window that is placed above the other content.
 */
public class DnD {
	/**
	 * Length in milliseconds of the move-to-target animation in drop, also returned by
	 * getDropDuration.
	 */
	private static final long DROP_DURATION = 200;
	/**
	 * pumpup adds about 5% of the width and height to each edge, so the box grows by roughly 10%
	 * overall.
	 */
	private static final float PUMP_UP = 1.05f;
	private static final long PUMP_UP_DURATION = 200;
	private static final Interpolator PUMP_UP_INTERPOLATOR = new OvershootInterpolator();
	private static final Interpolator DROP_INTERPOLATOR = new DecelerateInterpolator();

	/**
	 * The minimum pixels that user moves his finger's position before it really starts the drag operation. This is for
	 * safety on the slight jittering.
	 */
	private float touchSlop;

	/**
	 * The raw touch position where the finger went down. This is for computing of further offset that will apply.
	 */
	private float downX, downY;
	/**
	 * Last raw touch position seen by onMove or onUp. drop reports it to the target, and
	 * setDragImage uses it to keep a new image under the finger.
	 */
	private float curX, curY;

	/**
	 * The pumped-up bounds of the drag view.
	 */
	private Rect rect;

	/**
	 * The context for acquiring objects like window manager, for dragging and dropping.
	 */
	private Context context;

	/**
	 * The selector for selecting drop target candidate.
	 */
	private DropTargetSelector targetSelector;

	/**
	 * The draggable object that the drag view must be associated with.
	 */
	private Draggable dragObj;

	/**
	 * The source that initiates this dragging event. It must implement `DnDClient` as well. Because user can drop the
	 * drag image back onto the source. In this case it is the same as `dragOn`.
	 */
	private DnDClient dragFrom;

	/**
	 * The current drop target client, under the drag image.
	 */
	private DnDClient dragOn;

	/**
	 * Whether the drag procedure is finished, no matter it is canceled or dropped. It is set to true by `set()` and
	 * reset to false when DnD is "readied" to drag.
	 */
	private boolean finished;

	/**
	 * Whether the drag image has moved away from the drag source.
	 */
	private boolean moved;

	/**
	 * The root container of this DnD operation.
	 */
	private RelativeLayout dragSpace;

	/**
	 * The floating drag image that is actually sitting on the top of dragging.
	 */
	private ImageView dragView;

	/**
	 * Clears the attached draggable, client and view, and the floating view used for displaying the user drag image.
	 * Should always make sure all allocated resources are released.
	 */
	private void clearDrag() {
		// Only readyToDrag creates a drag space and adds it to the window manager; removing it
		// takes the overlay off screen.
		if (dragSpace != null) {
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			wm.removeView(dragSpace);
			dragSpace.removeAllViews();
		}

		if (dragView != null)
			dragView.setImageDrawable(null);
		// The draggable is released at most once per session, since the field is nulled below.
		if (dragObj != null)
			dragObj.onRelease();

		// finished and moved are left untouched here; cancelDrag and drop update them themselves.
		dragOn = null;
		dragSpace = null;
		dragView = null;
		dragObj = null;
		dragFrom = null;
	}

	/**
	 * Creates the animation to transform from the `from` to `to` rect.
	 */
	public static AnimationSet createFromAnimation(Rect from, Rect to) {
		AnimationSet s = new AnimationSet(true);

		// Starts at the from size and corner relative to to and ends at identity. A view laid out
		// at to therefore appears to grow out of from: with from 100 wide and to 110 wide, the X
		// scale runs from about 0.91 to 1.
		s.addAnimation(new ScaleAnimation(from.width() / (float) to.width(), 1, from.height() / (float) to.height(), 1));
		s.addAnimation(new TranslateAnimation(from.left - to.left, 0, from.top - to.top, 0));

		return s;
	}

	/**
	 * Creates the animation to transform from the `from` to `to` rect, ending at the `to` rect.
	 */
	public static AnimationSet createToAnimation(Rect from, Rect to) {
		AnimationSet s = new AnimationSet(true);

		// Starts at identity and ends scaled and shifted onto to, for a view laid out at from. The
		// scale pivot is the top-left corner, so translating by the corner difference puts the
		// edges exactly on to.
		s.addAnimation(new ScaleAnimation(1, to.width() / (float) from.width(), 1, to.height() / (float) from.height()));
		s.addAnimation(new TranslateAnimation(0, to.left - from.left, 0, to.top - from.top));

		return s;
	}

	/**
	 * Drops the drag view onto the current `dragOn`.
	 */
	private void drop() {
		// Out parameter with one slot: the target may store there the rect where the dropped
		// result will appear.
		Rect[] r = new Rect[1];
		// stationary is true when the finger never passed the slop.
		if (dragOn.onDrop(dragObj, dragFrom, (int) curX, (int) curY, !moved, r))
			dragFrom.afterDrop(dragOn, dragObj);
		else
			dragFrom.onCancelDrag(dragObj);

		// If the drop target reported a destination rect, animate the drag view towards it and clear afterwards.
		// Otherwise clear immediately.
		if (r[0] == null) {
			clearDrag();

		} else {
			// The start rect is the drag view's current on-screen bounds, which include the offset
			// from the last move.
			int[] loc = new int[2];
			dragView.getLocationOnScreen(loc);

			Rect newRect = new Rect(loc[0], loc[1], loc[0] + dragView.getWidth(), loc[1] + dragView.getHeight());
			AnimationSet s = createToAnimation(newRect, r[0]);

			s.setDuration(DROP_DURATION);
			s.setInterpolator(DROP_INTERPOLATOR);

			s.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					// Deferred to the drag space's handler so the overlay is removed after this
					// animation callback has returned.
					dragSpace.post(new Runnable() {
						@Override
						public void run() {
							clearDrag();
						}
					});
				}

				@Override
				public void onAnimationRepeat(Animation animation) {}

				@Override
				public void onAnimationStart(Animation animation) {}
			});

			dragView.startAnimation(s);
		}

		// Set while the view may still be animating, so isDragging turns false at once and later
		// touches are ignored.
		finished = true;
		onDraggingStatusChanged();
	}

	private void onCancel() {
		// A cancel from the system only matters inside a session; outside one it is ignored.
		if (isDragging())
			cancelDrag();
	}

	private void onDown(MotionEvent e) {
		// Raw coordinates are screen-relative, matching getLocationOnScreen and the overlay placed
		// at the top-left of the screen.
		downX = e.getRawX();
		downY = e.getRawY();
	}

	private void onMove(MotionEvent e) {
		if (isDragging()) {
			curX = e.getRawX();
			curY = e.getRawY();

			// The slop is checked on each axis separately: with a slop of 8, moving 8 pixels in x
			// alone starts the drag. onStartDrag fires once, since moved stays true until
			// cancelDrag or readyToDrag resets it.
			if (!moved && (Math.abs(curX - downX) >= touchSlop || Math.abs(curY - downY) >= touchSlop)) {
				dragFrom.onStartDrag(dragObj);
				moved = true;

				onDraggingStatusChanged();
			}

			if (moved) {
				// Update the floating view's position.
				RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) dragView.getLayoutParams();

				// The image keeps its starting offset from the finger: the margins are the
				// enlarged rect shifted by the total travel since the down event.
				p.leftMargin = rect.left + (int) (curX - downX);
				p.topMargin = rect.top + (int) (curY - downY);

				dragSpace.updateViewLayout(dragView, p);

				// Update drop target if it is changed.
				updateDragOn((int) curX, (int) curY);
			}
		}
	}

	private void onUp(MotionEvent e) {
		if (isDragging()) {
			curX = e.getRawX();
			curY = e.getRawY();

			// Releasing over no target or a refusing one cancels. Acceptance is checked again at
			// the release point instead of reusing the result from the last move.
			if (dragOn != null && dragOn.isAcceptable(dragObj, (int) curX, (int) curY))
				drop();
			else
				cancelDrag();
		}
	}

	/**
	 * Computes the pump up bounding box with respect to the given rectangle.
	 */
	private static void pumpup(Rect r) {
		// Each side grows by a fraction of the size, truncated toward zero: a width of 110 grows
		// by 5 pixels on each side to 120.
		int deltaX = (int) (r.width() * (PUMP_UP - 1));
		int deltaY = (int) (r.height() * (PUMP_UP - 1));

		r.left -= deltaX;
		r.top -= deltaY;
		r.right += deltaX;
		r.bottom += deltaY;
	}

	/**
	 * The constant is read by reflection so the code still runs where the field does not exist.
	 * Any failure, or a field that is not an int, yields 0, which the caller treats as
	 * unsupported.
	 */
	private static int resolveTransparentStatusBarFlag() {
		try {
			Field f = View.class.getField("SYSTEM_UI_FLAG_TRANSPARENT_BACKGROUND");
			if (f.getType() == int.class)
				return f.getInt(null);
		} catch (Exception e) {}

		return 0;
	}

	private void setDragImage(Drawable image, int offsetX, int offsetY) {
		int[] loc = new int[2];
		dragView.getLocationOnScreen(loc);

		// Captured before the new drawable changes the view's size, so the animation grows from
		// the previous on-screen bounds.
		Rect old = new Rect(loc[0], loc[1], loc[0] + dragView.getWidth(), loc[1] + dragView.getHeight());
		dragView.setImageDrawable(image);
		dragView.measure(0, 0);

		// The new box is anchored at the down point plus the draggable's offsets, then shifted by
		// the travel so far, the same way onMove places it.
		rect.left = (int) downX + offsetX;
		rect.top = (int) downY + offsetY;
		rect.right = rect.left + dragView.getMeasuredWidth();
		rect.bottom = rect.top + dragView.getMeasuredHeight();

		// Update the pump-up bounding box.
		pumpup(rect);

		// Update the layout to reflect new drag image.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) dragView.getLayoutParams();
		lp.width = rect.width();
		lp.height = rect.height();
		lp.leftMargin = rect.left + (int) (curX - downX);
		lp.topMargin = rect.top + (int) (curY - downY);
		lp.rightMargin = -rect.width();
		lp.bottomMargin = -rect.height();

		dragSpace.updateViewLayout(dragView, lp);

		// Run the animation to reflect how the image has been changed.
		AnimationSet s = createFromAnimation(old, rect);
		// Only an image change fades in, growing out of the old bounds at the same time.
		s.addAnimation(new AlphaAnimation(0, 1));

		s.setDuration(PUMP_UP_DURATION);
		s.setInterpolator(PUMP_UP_INTERPOLATOR);

		dragView.startAnimation(s);
	}

	/**
	 * It takes effect when moving happens. It checks the candidate drop target and changes for it if it happens.
	 */
	private void updateDragOn(int x, int y) {
		if (!isDragging())
			return;

		// Find the drop target candidate.
		DnDClient newDragOn = targetSelector.selectDropTarget(x, y);
		// Computed once and shared by the tint, onDragIn and onDragging so all three agree.
		boolean acceptable = newDragOn != null && newDragOn.isAcceptable(dragObj, x, y);

		// The tint is applied whenever the point is not acceptable, including when the selector
		// finds no target.
		if (acceptable)
			dragView.clearColorFilter();
		else
			dragView.setColorFilter(0x7aff0000);

		// If it is changed the following notifications will be triggered.
		if (newDragOn != dragOn) {
			// The old target hears onDragOut before the new one hears onDragIn; nothing is sent
			// when the selector returns the same client again.
			if (dragOn != null)
				dragOn.onDragOut(dragObj);

			dragOn = newDragOn;
			if (dragOn != null)
				dragOn.onDragIn(dragObj, acceptable);
		}

		// Keep user updated on the dragging.
		if (dragOn != null) {
			// Make sure user object is okay for the drag image.
			Drawable d = dragObj.getDragImage(dragOn, x, y);
			// Compared by identity, so a draggable that returns the same Drawable instance avoids
			// a relayout and animation on every move.
			if (dragView.getDrawable() != d)
				setDragImage(d, dragObj.getDragImageOffsetX(dragOn, x, y),
						dragObj.getDragImageOffsetY(dragOn, x, y));

			// Notify the client that the touch position has been changed.
			dragOn.onDragging(dragObj, x, y, acceptable);
		}
	}

	/**
	 * Cancels the current drag procedure.
	 */
	public void cancelDrag() {
		// Captured first so the status callback fires only for a session that was still running;
		// repeat cancels, and the one at the start of readyToDrag, stay silent.
		boolean alreadyFinished = finished;

		if (dragOn != null) {
			// The target hears onDragOut and the source hears onCancelDrag before clearDrag
			// releases the draggable and nulls both fields.
			dragOn.onDragOut(dragObj);
			dragOn = null;
		}

		if (dragFrom != null)
			dragFrom.onCancelDrag(dragObj);

		clearDrag();

		finished = true;
		moved = false;

		if (!alreadyFinished)
			onDraggingStatusChanged();
	}

	/**
	 * Returns the drag from client.
	 */
	public DnDClient getDragFrom() {
		return dragFrom;
	}

	/**
	 * Returns the drag object.
	 */
	public Draggable getDragObject() {
		return dragObj;
	}

	/**
	 * Returns the drop on client.
	 */
	public DnDClient getDragOn() {
		return dragOn;
	}

	/**
	 * Returns the view for drag image rendering.
	 */
	public ImageView getDragView() {
		return dragView;
	}

	/**
	 * Returns the duration for drop animation.
	 */
	public long getDropDuration() {
		return DROP_DURATION;
	}

	/**
	 * Returns the drop target selector.
	 */
	public DropTargetSelector getDropTargetSelector() {
		return targetSelector;
	}

	/**
	 * Whether it is on process of dragging.
	 */
	public boolean isDragging() {
		return !finished;
	}

	/**
	 * Whether it is over moved from the source view. Whether the procedure is started shall be tested by
	 * `isDragging()`.
	 */
	public boolean isMoved() {
		return moved;
	}

	/**
	 * It is for extending purpose. One should override this for monitoring the drag acitivity.
	 */
	protected void onDraggingStatusChanged() {}

	/**
	 * Handles the touch event to reflect if it is of our interest.
	 */
	public void onTouchEvent(MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			onDown(e);
			break;

		case MotionEvent.ACTION_MOVE:
			onMove(e);
			break;

		case MotionEvent.ACTION_UP:
			onUp(e);
			break;

		case MotionEvent.ACTION_CANCEL:
			onCancel();
			break;
		}
	}

	/**
	 * Becomes ready if possible for starting the drag procedure.
	 * 
	 * @param centerX
	 *            Whether the drag image is centered at the X axis of user's finger's position.
	 * @param centerY
	 *            Whether the drag image is centered at the Y axis of user's finger's position.
	 */
	public void readyToDrag(DnDClient from, Draggable obj, Rect startBounds, boolean centerX, boolean centerY) {
		// Ends any earlier session first, notifying its clients only while it is still running, and
		// removing its overlay, so each instance has at most one session at a time.
		if (isDragging())
			cancelDrag();
		else
			clearDrag();

		// At this moment, a drag session is started. So `finished = false` at the beginning.
		finished = false;

		// Initialize the drag space for hosting the floating drag image.
		dragSpace = new RelativeLayout(context.getApplicationContext());

		// To support click-to-cancel feature.
		dragSpace.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent e) {
				if (e.getAction() == MotionEvent.ACTION_DOWN)
					clearDrag();

				return false;
			}
		});

		// Keep records of drag source and state.
		dragOn = dragFrom = from;

		// Initialize the drag imageview.
		dragView = new ImageView(context.getApplicationContext());
		dragObj = obj;

		// Initialize the bounding box.
		rect = new Rect();

		// The image is requested for the source at the down point, so downX and downY must already
		// hold this gesture's values.
		Drawable image = dragObj.getDragImage(dragFrom, (int) downX, (int) downY);

		dragView.setImageDrawable(image);
		dragView.measure(0, 0);
		dragView.setScaleType(ImageView.ScaleType.FIT_XY);

		// startBounds is used as given unless centering is requested. centerX replaces the
		// horizontal span with the measured width centered on the finger: a down at x 300 with a
		// 60-pixel image gives 270 to 330.
		rect.set(startBounds);

		if (centerX) {
			rect.left = (int) downX - (dragView.getMeasuredWidth() >> 1);
			rect.right = (int) downX + (dragView.getMeasuredWidth() >> 1);
		}

		if (centerY) {
			rect.top = (int) downY - (dragView.getMeasuredHeight() >> 1);
			rect.bottom = (int) downY + (dragView.getMeasuredHeight() >> 1);
		}

		// Pump up the boudning box for drag image.
		pumpup(rect);

		// The size comes from the enlarged rect; the FIT_XY scale type set above stretches the
		// image to fill it.
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(rect.width(), rect.height());
		p.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		p.leftMargin = rect.left;
		p.topMargin = rect.top;
		// Negative right and bottom margins equal to the size let the view extend past the
		// parent's right or bottom edge without being squeezed.
		p.rightMargin = -rect.width();
		p.bottomMargin = -rect.height();

		dragSpace.addView(dragView, p);

		// Play propertiy change animation.
		// Notice: the destination rect now is the pump-up bounding rect.
		AnimationSet s = createFromAnimation(startBounds, rect);

		s.setDuration(PUMP_UP_DURATION);
		s.setInterpolator(PUMP_UP_INTERPOLATOR);

		dragView.startAnimation(s);

		// Add the drag space as an overlay window.
		WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();

		wlp.x = 0;
		wlp.y = 0;
		wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
		wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
		wlp.gravity = Gravity.LEFT | Gravity.TOP;
		// NOT_TOUCHABLE lets touches pass through the overlay to the windows below, and
		// NOT_FOCUSABLE leaves key focus with them.
		wlp.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

		if (context instanceof Activity) {
			Activity act = (Activity) context;
			WindowManager.LayoutParams lpAct = act.getWindow().getAttributes();

			// For an Activity, fullscreen and system bar flags are copied from the activity's
			// window so the overlay is laid out the same way as the content beneath it.
			wlp.flags |= lpAct.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN;

			if (Build.VERSION.SDK_INT >= 19) {
				// Limit to equal or beyond API 19.
				if (Build.VERSION.SDK_INT >= 21) {
					// Limit to equal or beyond API 21.
					wlp.flags |= lpAct.flags & WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
					wlp.flags |= lpAct.flags & WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
					wlp.flags |= lpAct.flags & WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
				}

				if (Build.VERSION.SDK_INT >= 28)
					wlp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;

				wlp.flags |= lpAct.flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
				wlp.flags |= lpAct.flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
			} else if (Build.VERSION.SDK_INT >= 11) {
				// Limit to equal or beyond API 11.
				int flag = resolveTransparentStatusBarFlag();
				if (flag != 0)
					wlp.systemUiVisibility |= lpAct.systemUiVisibility & flag;
			}
		} else if (Build.VERSION.SDK_INT < 26) {
			// Without an Activity the window type depends on the API level: system alert below 26,
			// application overlay from 26 to 28, accessibility overlay above that.
			wlp.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		} else if (Build.VERSION.SDK_INT <= 28) {
			wlp.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
		} else {
			wlp.type = WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY;
		}

		// A translucent format lets the content below show around the drag image.
		wlp.format = PixelFormat.TRANSLUCENT;

		WindowManager wm;

		// An Activity's own window manager ties the overlay to that activity's window.
		if (context instanceof Activity)
			wm = ((Activity) context).getWindowManager();
		else
			wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		wm.addView(dragSpace, wlp);

		// moved is reset once the overlay is up, and the status callback runs last, when
		// isDragging is already true.
		moved = false;
		onDraggingStatusChanged();
	}

	/**
	 * Initializes the DnD resources.
	 */
	public void set(Context context, DropTargetSelector selector, float touchSlop) {
		this.context = context;
		this.targetSelector = selector;
		this.touchSlop = touchSlop;
		// Starting out finished keeps isDragging false, so move, up and cancel events are ignored
		// until readyToDrag.
		this.finished = true;
	}

	/**
	 * Represents a selector for selecting drop target client as the dragging's candidate drop target.
	 */
	public interface DropTargetSelector {
		/**
		 * Selects the client under the given screen position, or null if there is none.
		 */
		DnDClient selectDropTarget(int x, int y);
	}
}
