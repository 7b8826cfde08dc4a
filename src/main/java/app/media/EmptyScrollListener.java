/*
 * RecyclerView.s subclass that ignores its activity argument and whose a(RecyclerView, int)
 * callback does nothing.
 */
package app.media;

import androidx.recyclerview.widget.RecyclerView;

import com.beyondsw.touchmaster.music.PlayListActivity;

public class EmptyScrollListener extends RecyclerView.s {
    public EmptyScrollListener(PlayListActivity playListActivity) {
    }

    public void a(RecyclerView recyclerView, int i) {
    }
}
