/*
 * Callbacks that a participant in a drag receives, either as the source that started it or as a
 * target under the finger; one object can play both parts. onStartDrag reaches the source once,
 * when the finger first passes the slop. While the finger moves, targets get onDragIn, onDragging
 * and onDragOut. On release, isAcceptable and then onDrop decide whether the source hears
 * afterDrop or onCancelDrag.
 */
package com.ss.dnd;

import android.graphics.Rect;

public interface DnDClient {
	/**
	 * Called on the drag source after the `drop` procedure has succeeded.
	 */
	void afterDrop(DnDClient to, Draggable obj);

	/**
	 * Checks if the dragged Draggable `obj` is currently acceptable by the drop target at the given position. It is used
	 * to show the user that dropping here is not allowed.
	 */
	boolean isAcceptable(Draggable obj, int x, int y);

	/**
	 * Called on the drag source when the drag is canceled or the drop was refused.
	 */
	void onCancelDrag(Draggable obj);
	
	/**
	 * Called on the drag source when the drag image has actually been moved beyond the touch slop.
	 */
	void onStartDrag(Draggable obj);

	/**
	 * A view is entered by the drag image's position.
	 */
	void onDragIn(Draggable obj, boolean acceptable);

	/**
	 * A view is exited by the drag image's position.
	 */
	void onDragOut(Draggable obj);

	/**
	 * A view is being dragged by the drag image's position.
	 */
	void onDragging(Draggable obj, int x, int y, boolean acceptable);

	/**
	 * Called to perform the real drop procedure. The last parameter `r` is a return parameter to indicate the bounds of
	 * where the drop result will be displayed, if there is any.
	 * 
	 * The `stationary` flag indicates if the `obj` hasn't been moved yet before drop.
	 * 
	 * Once it returns true, `afterDrop` will be called on the source. If it returns false, then `onCancelDrag` is
	 * called on the source instead.
	 */
	boolean onDrop(Draggable obj, DnDClient from, int x, int y, boolean stationary, Rect[] r);

	/**
	 * Whether the drop targets behind this one should be skipped when the touch position is outside of it.
	 */
	boolean maskBehind();
}
