/*
 * A collection that holds items only weakly, so storing an item does not keep it alive. Every
 * method locks the instance. contains, remove and size each prune entries whose referents were
 * collected while they walk the list.
 */
package com.ss.utils;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;

public class WeakBag<T>
{
	private LinkedList<WeakReference<T>> list = new LinkedList<>();

	/**
	 * Duplicates are allowed; adding the same item twice stores two references.
	 */
	public boolean add(T item)
	{
		synchronized (this)
		{
			return this.list.add(new WeakReference<T>(item));
		}
	}

	public boolean contains(T item)
	{
		synchronized (this)
		{
			for (Iterator<WeakReference<T>> it = this.list.iterator(); it.hasNext(); )
			{
				WeakReference<T> obj = it.next();
				if (obj == null || obj.get() == null)
				{
					it.remove();
					continue;
				}
				// Matches by identity, not equals.
				if (obj.get() == item)
					return true;
			}

			return false;
		}
	}

	public boolean remove(T item)
	{
		synchronized (this)
		{
			boolean result = false;
			for (Iterator<WeakReference<T>> it = this.list.iterator(); it.hasNext(); )
			{
				WeakReference<T> obj = it.next();
				if (obj == null || obj.get() == null)
				{
					it.remove();
					continue;
				}
				// Removes every reference to the item, not only the first, and reports whether any
				// was found.
				if (obj.get() == item)
				{
					it.remove();
					result = true;
				}
			}

			return result;
		}
	}

	public int size()
	{
		synchronized (this)
		{
			for (Iterator<WeakReference<T>> it = this.list.iterator(); it.hasNext(); )
			{
				WeakReference<T> obj = it.next();
				if (obj == null || obj.get() == null)
					it.remove();
			}

			return this.list.size();
		}
	}
}
