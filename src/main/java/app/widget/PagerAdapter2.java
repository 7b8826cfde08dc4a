/*
 * Base adapter that supplies pages to a pager: subclasses create pages, destroy them and match
 * page objects to views, while the other hooks default to doing nothing. It is an androidx
 * PagerAdapter, so the pager hears notifyDataSetChanged too; the public DataSetObservable carries
 * the change to any other observers registered on it.
 */
package app.widget;

import android.database.DataSetObservable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public abstract class PagerAdapter2 extends PagerAdapter {

    public abstract int getCount();

    public abstract Object instantiateItem(ViewGroup container, int position);

    public abstract void destroyItem(ViewGroup container, int position, Object object);

    public abstract boolean isViewFromObject(View view, Object object);

    public float getPageWidth() {
        // Each page spans the full width unless a subclass overrides this.
        return 1.f;
    }


    public void setPrimaryItem(ViewGroup container, int position, Object object) {
    }

    public void finishUpdate(ViewGroup container) {
    }

    public void startUpdate(ViewGroup container) {
    }

    public DataSetObservable observable = new DataSetObservable();

    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        observable.notifyChanged();
    }

    public void onInvalidate(){

    }

    public int getItemPosition(Object object) {
        return -1;
    }
}
