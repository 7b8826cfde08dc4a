package com.ss.dnd;

import android.graphics.drawable.Drawable;

/**
 * Allows any object to be dragged using this implementation. One can retrieve any information associated with the
 * object from the drop target on its side.
 */
public interface Draggable {

	/**
	 * Returns the drag image of the draggable object.
	 * 
	 * The drop target `to` specifies the drop target under the current touch position (x, y). Some drag image can be set
	 * in advance. Others might need this information for setting up.
	 */
	Drawable getDragImage(DnDClient to, int x, int y);

	/**
	 * Returns the horizontal offset about the drag image with respect to finger's position to the drag view.
	 */
	int getDragImageOffsetX(DnDClient to, int x, int y);

	/**
	 * Returns the vertical offset about the drag image with respect to finger's position to the drag view.
	 */
	int getDragImageOffsetY(DnDClient to, int x, int y);

	/**
	 * Returns the extra object if there is any.
	 */
	Object getExtraObject();

	/**
	 * Is called when the drag operation has finished, successful or not. The dragging object could be recycled here.
	 */
	void onRelease();
}
