/*
 * Draggable that holds its drag image weakly, along with an optional extra object. It returns the
 * same image for every target and position, with offsets of half the image's intrinsic width and
 * height.
 */
package com.ss.dnd;

import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;

/**
 * The standard implementation of an Draggable object.
 */
public class StandardDraggable implements Draggable {
	/**
	 * Weak, so the drawable can be collected while held here; once it is, or after onRelease, both
	 * offsets fall back to 0.
	 */
	private WeakReference<Drawable> refDragImage;
	private Object extraObj;

	@Override
	public Drawable getDragImage(DnDClient to, int x, int y) {
		return refDragImage == null ? null : refDragImage.get();
	}

	@Override
	public int getDragImageOffsetX(DnDClient to, int x, int y) {
		// A 64 by 48 image gives offsets of 32 and 24.
		Drawable d = refDragImage == null ? null : refDragImage.get();
		return d == null ? 0 : d.getIntrinsicWidth() >> 1;
	}

	@Override
	public int getDragImageOffsetY(DnDClient to, int x, int y) {
		Drawable d = refDragImage == null ? null : refDragImage.get();
		return d == null ? 0 : d.getIntrinsicHeight() >> 1;
	}

	@Override
	public Object getExtraObject() {
		return extraObj;
	}

	@Override
	public void onRelease() {
		refDragImage = null;
	}

	/**
	 * Sets the drag image.
	 */
	public void setDragImage(Drawable d) {
		refDragImage = new WeakReference<Drawable>(d);
	}

	public void setExtraObject(Object obj) {
		this.extraObj = obj;
	}
}
