/*
 * Abstract base for a page adapter. Subclasses supply the page count, create and remove page
 * objects, and match views to those objects. The remaining hooks default to fixed values or do
 * nothing. The expected order of calls is startUpdate, then instantiateItem or destroyItem calls,
 * then finishUpdate. The class declares no fields, so any state lives in subclasses.
 */
package app.pager;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter2 {
	
	public PagerAdapter2() {
        // The observable is created but not kept.
        new DataSetObservable();
    }
    
    
    /**
     * Return the number of views available.
     */
    public abstract int getCount();
    
    /**
     * Create the page for the given position.  The adapter is responsible
     * for adding the view to the container given here, although it only
     * must ensure this is done by the time it returns from
     * {@link #finishUpdate(ViewGroup)}.
     *
     * @param container The containing View in which the page will be shown.
     * @param position The page position to be instantiated.
     * @return Returns an Object representing the new page.  This does not
     * need to be a View, but can be some other container of the page.
     */
    public abstract Object instantiateItem(ViewGroup container, int position);
    
    /**
     * Remove a page for the given position.  The adapter is responsible
     * for removing the view from its container, although it only must ensure
     * this is done by the time it returns from {@link #finishUpdate(ViewGroup)}.
     *
     * @param container The containing View from which the page will be removed.
     * @param position The page position to be removed.
     * @param object The same object that was returned by
     * {@link #instantiateItem(ViewGroup, int)}.
     */
    public abstract void destroyItem(ViewGroup container, int position, Object object);
    
    /**
     * Return true if the value returned from {@link #instantiateItem(ViewGroup, int)}
     * is the same object as the {@link View} added to the PagerAdapter.
     *
     * @param view Page View to check for association with <code>object</code>
     * @param object Object to check for association with <code>view</code>
     * @return true if <code>view</code> is associated with the key object <code>object</code>
     */
    public abstract boolean isViewFromObject(View view, Object object);
    
    /**
     * Always returns 1 and takes no position, so every page reports the same width unless a
     * subclass overrides this.
     */
    public float getPageWidth() {
        return 1.f;
    }
    
    /**
     * Takes this adapter's monitor and leaves it at once, so a call blocks only while another
     * thread holds the same lock.
     */
    public void registerDataSetObserver(DataSetObserver observer){
        synchronized (this) {
            // The observer is not retained.
        }
        
    }
    
    /**
     * Returns null by default, meaning there is nothing to save.
     */
    public Parcelable saveState() {
        return null;
    }
    
    /**
     * Empty, so any state passed in, including null, is ignored unless overridden.
     */
    public void restoreState(Parcelable state, ClassLoader loader) {
    }
    
    /**
     * Called when a change in the shown pages is going to start being made.
     *
     * @param container The containing View which is displaying this adapter's
     * page views.
     */

    public void startUpdate(ViewGroup container) {
		
	}
    
    /**
     * Pairs with startUpdate and is empty too, so a subclass that defers adding or removing views
     * must override it to complete that work.
     */
    public void finishUpdate(ViewGroup container) {
		
	}
    /**
     * Returns -1 on every call; it takes no arguments, so it cannot tell one page from another.
     */
    public int getItemPosition() {
		return -1;
        
    }
        
    /**
     * Empty hook, so the container, position and object passed in are ignored unless overridden.
     */
    public void setPrimaryItem(ViewGroup container, int position, Object arg) {
    	 
    }

}
