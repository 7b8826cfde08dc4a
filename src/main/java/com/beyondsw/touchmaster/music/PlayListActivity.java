/*
 * The built-in player's playlist: the queue of MediaPlaybackService, read through a MediaBrowser
 * connection. Tapping a song, or swiping the bottom bar to another song, skips the player to that
 * queue item; the list follows the queue and the bar follows the song that plays.
 */
package com.beyondsw.touchmaster.music;

import android.app.Activity;
import android.content.ComponentName;
import android.media.browse.MediaBrowser;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.beyondsw.touchmaster.R;

import java.util.ArrayList;
import java.util.List;

import app.media.EmptyScrollListener;
import app.media.PageChangeListener;
import app.media.PlayListUpdater;
import e.b.c.adapter.DiffItemAdapter;
import e.b.c.adapter.Item;
import e.b.c.adapter.ItemHolder;

/**
 * Holds the queue from the last update, the page the bar was last moved to, and the browser
 * connection. The controller it sets is what updateQueue and the click handler read, so queue work
 * only starts after onConnected.
 */
public class PlayListActivity extends Activity {

    /** Maps a page of the bottom bar to its index in the queue. */
    public static class PageIndexMap {
        /**
         * Raw list holding Integer values; updateQueue fills it with 0 to size-1, so page i maps
         * to queue index i, e.g. a queue of 3 gives [0, 1, 2].
         */
        public List queueIndexes;
    }

    public RecyclerView mList;
    public ViewPager mBottomPager;
    /**
     * Stays -1 until showActiveItem finds the active song in the queue; it is set before the pager
     * moves.
     */
    public int currentPage = -1;
    public RecyclerView.Adapter listAdapter;
    public PageIndexMap pageIndexMap = new PageIndexMap();
    /**
     * Replaced by a fresh copy on every update, never edited in place; empty until the first queue
     * arrives.
     */
    public List<MediaSession.QueueItem> queue = new ArrayList<>();
    public MediaBrowser mediaBrowser;

    /**
     * Returns null for an index outside the queue, e.g. -1, or an old page index after the queue
     * shrank, so callers must check for null.
     */
    public static MediaSession.QueueItem getQueueItem(PlayListActivity activity, int index) {
        if (index >= 0 && index < activity.queue.size()) {
            return activity.queue.get(index);
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_play_list);
        mList = (RecyclerView) findViewById(android.R.id.list);
        mList.setLayoutManager(new LinearLayoutManager(this));
        listAdapter = new QueueAdapter(this);
        mList.setAdapter(listAdapter);
        mList.addOnScrollListener(new EmptyScrollListener(this));
        mBottomPager = (ViewPager) findViewById(R.id.bottom_pager);
        mBottomPager.setAdapter(new BarAdapter());
        mBottomPager.addOnPageChangeListener(new PageChangeListener(this));
        // The connection callback is passed here, so the controller exists only after connect()
        // succeeds asynchronously and onConnected runs.
        mediaBrowser = new MediaBrowser(this, new ComponentName(this, MediaPlaybackService.class), connectionCallback, null);
        mediaBrowser.connect();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when the connection never completed; then no callback was registered and there is
        // nothing to unregister.
        MediaController controller = getMediaController();
        if (controller != null) {
            controller.unregisterCallback(controllerCallback);
        }
        mediaBrowser.disconnect();
    }

    public void updateQueue(List<MediaSession.QueueItem> items) {
        // A null queue becomes an empty list. Copying means later changes to the caller's list do
        // not reach the pager or the list.
        queue = items == null ? new ArrayList<MediaSession.QueueItem>() : new ArrayList<>(items);
        List<Integer> indexes = new ArrayList<>();
        for (int i = 0; i < queue.size(); i++) {
            indexes.add(i);
        }
        pageIndexMap.queueIndexes = indexes;
        // BarAdapter answers POSITION_NONE, so every page is rebuilt from the new queue rather
        // than matched to an old one.
        mBottomPager.getAdapter().notifyDataSetChanged();
        // The list update is posted to the UI thread with the queue wrapped as adapter items.
        runOnUiThread(new PlayListUpdater(this, Item.wrap(queue)));
        // Rebuilding the pages can leave the bar on the wrong song, so it is moved back to the
        // active one. This needs the controller that onConnected sets before its first updateQueue
        // call.
        showActiveItem(getMediaController().getPlaybackState());
    }

    /** Moves the bottom bar to the song that plays, without skipping the player again. */
    public void showActiveItem(PlaybackState state) {
        // A null state leaves the bar and currentPage unchanged.
        if (state == null) {
            return;
        }
        for (int i = 0; i < queue.size(); i++) {
            // Matches by queue id, not by position. If no item matches, currentPage and the bar
            // stay where they were.
            if (queue.get(i).getQueueId() == state.getActiveQueueItemId()) {
                currentPage = i;
                // false jumps straight to the page with no scroll animation.
                mBottomPager.setCurrentItem(i, false);
                return;
            }
        }
    }

    public final MediaBrowser.ConnectionCallback connectionCallback = new MediaBrowser.ConnectionCallback() {
        @Override
        public void onConnected() {
            // The controller is set on the activity before updateQueue runs, because updateQueue
            // reads it back through getMediaController.
            MediaController controller = new MediaController(PlayListActivity.this, mediaBrowser.getSessionToken());
            setMediaController(controller);
            // Registering before reading the queue means any change after this read still arrives
            // through onQueueChanged.
            controller.registerCallback(controllerCallback);
            updateQueue(controller.getQueue());
        }
    };

    public final MediaController.Callback controllerCallback = new MediaController.Callback() {
        @Override
        public void onQueueChanged(List<MediaSession.QueueItem> items) {
            updateQueue(items);
        }

        @Override
        public void onPlaybackStateChanged(PlaybackState state) {
            showActiveItem(state);
        }
    };

    public static class QueueHolder extends ItemHolder {
        public TextView title;
        public TextView artist;

        public QueueHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(android.R.id.title);
            artist = (TextView) view.findViewById(android.R.id.summary);
        }

        @Override
        public void bind(Object data, int pos) {
            setData(data);
            // The bound data must be a QueueItem; both the list and the bar pass queue items here.
            MediaSession.QueueItem item = (MediaSession.QueueItem) data;
            title.setText(item.getDescription().getTitle());
            artist.setText(item.getDescription().getSubtitle());
        }
    }

    public static class QueueAdapter extends DiffItemAdapter {
        public final PlayListActivity activity;

        public QueueAdapter(PlayListActivity activity) {
            super(null);
            this.activity = activity;
            selectable = true;
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new QueueHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_play_list, parent, false));
        }

        @Override
        public void onItemClick(View view, int position, Object data) {
            MediaController controller = activity.getMediaController();
            if (controller != null) {
                // Skips by queue id. The bar then follows once onPlaybackStateChanged reports the
                // new active item. Before the connection completes there is no controller, and the
                // tap does nothing.
                controller.getTransportControls().skipToQueueItem(((MediaSession.QueueItem) data).getQueueId());
            }
        }
    }

    /** One page per song in the bottom bar. */
    public class BarAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // One page per queue item, which matches the length of queueIndexes.
            return queue.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager destroy and recreate every page on
            // notifyDataSetChanged, because no page is kept across queue updates.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Uses the list row layout, so a page shows the same title and subtitle as the song's
            // row.
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_play_list, container, false);
            new QueueHolder(view).bind(queue.get(position), position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page's key object is the page view itself, as instantiateItem returns it.
            return view == object;
        }
    }
}
