/*
 * Deferred action that hands the captured list to the activity's adapter through setItems. The
 * adapter is read when the action runs, not when it is built, and it must be a DiffItemAdapter.
 */
package app.media;

import com.beyondsw.touchmaster.music.PlayListActivity;

import e.b.c.adapter.DiffItemAdapter;

import java.util.List;

public class PlayListUpdater implements Runnable {
    public final PlayListActivity activity;
    public final List items;

    public PlayListUpdater(PlayListActivity playListActivity, List list) {
        this.activity = playListActivity;
        this.items = list;
    }

    @Override
    public void run() {
        ((DiffItemAdapter) this.activity.listAdapter).setItems(this.items);
    }
}
