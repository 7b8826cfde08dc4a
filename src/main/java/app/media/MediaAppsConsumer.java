/*
 * Receives the loaded list of resolved apps, wraps it in a selectable adapter for the activity's
 * RecyclerView, and swaps the loading indicator for the list.
 */
package app.media;

import android.content.pm.ResolveInfo;
import android.view.View;

import com.beyondsw.touchmaster.music.MediaAppsActivity;

import e.b.c.adapter.DiffItemAdapter;
import e.b.c.adapter.Item;

import io.reactivex.functions.Consumer;

import java.util.List;

public class MediaAppsConsumer implements Consumer<List<ResolveInfo>> {
    public final MediaAppsActivity activity;

    public MediaAppsConsumer(MediaAppsActivity mediaAppsActivity) {
        this.activity = mediaAppsActivity;
    }

    @Override
    public void accept(List<ResolveInfo> obj) throws Exception {
        // The argument is cast to a raw List, so it must be the List<ResolveInfo> this consumer is
        // typed for.
        MediaAppsActivity.AppsAdapter adapter = new MediaAppsActivity.AppsAdapter(this.activity, Item.wrap((List) obj));
        ((DiffItemAdapter) adapter).selectable = true;
        this.activity.mRecyclerView.setAdapter(adapter);
        // 8 and 0 are View.GONE and View.VISIBLE, so the loading view is hidden and then the list
        // is shown.
        this.activity.mLoadingView.setVisibility(View.GONE);
        this.activity.mRecyclerView.setVisibility(View.VISIBLE);
    }
}
