/*
 * Keeps weak references to candidate drop targets, newest first, and picks the one under a screen
 * point. put prunes collected entries and pushes the new client to the front. remove drops one
 * client along with any collected ones. selectDropTarget walks the list front to back, skipping
 * hidden views and stopping at the first hit or at a masking miss.
 */
package com.ss.dnd;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * The default implementation of drop target selector. It maintains a set of weak references to all elements that are
 * currently available to be the drop target. These elements are tracked by last-in-first-traversal semantic, which
 * means the last added element will be accessed first. If an element is hidden, i.e. `isShown()` returns false, then
 * it will be skipped. If the touch point is outside an element, then whether the elements behind it are still checked
 * follows the element's `maskBehind()`.
 */
public class DefaultDropTargetSelector implements DnD.DropTargetSelector {
	private LinkedList<WeakReference<DnDClient>> refs;
	/**
	 * Scratch buffer that every selectDropTarget call reuses for getLocationOnScreen, so no array
	 * is allocated per move.
	 */
	private int[] location;

	public DefaultDropTargetSelector() {
		this.refs = new LinkedList<WeakReference<DnDClient>>();
		this.location = new int[2];
	}

	/**
	 * Put an element into the set.
	 */
	public void put(DnDClient client) {
		// Passing null removes only cleared references, so the list is pruned on every put; a
		// client put twice is kept twice.
		remove(null);
		if (client != null)
			refs.add(0, new WeakReference<DnDClient>(client));
	}

	public void remove(DnDClient client) {
		Iterator<WeakReference<DnDClient>> iter = refs.iterator();

		while (iter.hasNext()) {
			DnDClient c = iter.next().get();
			// Live entries other than the given client are kept; the matching client and cleared
			// references are removed.
			if (c != null && c != client)
				continue;

			iter.remove();
		}
	}

	@Override
	public DnDClient selectDropTarget(int x, int y) {
		for (WeakReference<DnDClient> ref : refs) {
			DnDClient c = ref.get();
			if (c == null)
				continue;

			// If `c` is not an android.view.View, then we cannot tell whether it is visible to user or not. So we
			// always assume that it is and select it.
			if (!(c instanceof View))
				return c;

			View v = (View) c;

			// First of all check if `v` is visible. If not, then skip it.
			if (!v.isShown())
				continue;

			// Then check if the corresponding area (covered by `v`) is touched by (x, y). If yes then we found the
			// target. Otherwise decide if the touch event should be passed through the elements behind.
			v.getLocationOnScreen(location);

			// Bounds include the left and top edges only: for a view at (10, 20) sized 100 by 50, x from
			// 10 to 109 and y from 20 to 69 all match.
			if (x >= location[0] && y >= location[1] && x < location[0] + v.getWidth() &&
					y < location[1] + v.getHeight())
				return c;
			// A miss on a masking client ends the search, which hides every client added before
			// it.
			if (c.maskBehind())
				return null;
		}

		return null;
	}
}
