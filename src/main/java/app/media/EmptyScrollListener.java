/*
 * RecyclerView.OnScrollListener subclass that ignores its activity argument and whose
 * onScrollStateChanged callback does nothing.
 */
package app.media;

import androidx.recyclerview.widget.RecyclerView;

import com.beyondsw.touchmaster.music.PlayListActivity;

public class EmptyScrollListener extends RecyclerView.OnScrollListener {
    public EmptyScrollListener(PlayListActivity playListActivity) {
    }

    public void onScrollStateChanged(RecyclerView recyclerView, int i) {
    }
}
