/*
 * Base view holder that keeps the last bound data and offers empty attach, detach and recycle
 * hooks, which DiffItemAdapter calls from its lifecycle overrides; bind only stores the data
 * unless a subclass overrides it.
 */
package e.b.c.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemHolder<T> extends RecyclerView.ViewHolder {
    public T data;

    public ItemHolder(View itemView) {
        super(itemView);
    }

    public void bind(T data, int pos) {
        this.setData(data);
    }

    public void setData(T data) {
        this.data = data;
    }

    public View getItemView() {
        return super.itemView;
    }

    public Context getContext() {
        return super.itemView.getContext();
    }

    public void onAttached() {

    }

    public void onDetached() {

    }

    public void onRecycled() {

    }
}
