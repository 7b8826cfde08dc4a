/*
 * The saved auto-click scripts, newest change first, as ItemCache reads them: each row shows the
 * script's name and number of points, runs it on the bar (StreamPlayClickListener) or deletes it
 * (StreamSaveClickListener). The list follows ItemCache's ItemsLoadedEvent.
 */
package com.beyondsw.touchmaster.autoclick.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beyondsw.touchmaster.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import app.autoclick.action.ClickAction;
import app.autoclick.listener.StreamPlayClickListener;
import app.autoclick.listener.StreamSaveClickListener;
import app.touch.overlay.cache.ItemCache;
import app.touch.overlay.cache.ItemsLoadedEvent;
import e.b.c.adapter.DiffItemAdapter;
import e.b.c.adapter.Item;
import e.b.c.adapter.ItemHolder;

/**
 * The list is drawn from ItemCache both at start, when the cache is already loaded, and on every
 * ItemsLoadedEvent; each time the whole list is rebuilt from the cache.
 */
public class AutoClickStreamListActivity extends Activity {

    public DiffItemAdapter adapter;
    /**
     * The empty view is shown only while there are no scripts.
     */
    public View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stream_list);
        emptyView = findViewById(android.R.id.empty);
        RecyclerView list = findViewById(R.id.stream_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new StreamAdapter(this);
        list.setAdapter(adapter);
        // Registering before the reload below means an ItemsLoadedEvent posted by that reload is
        // not missed.
        EventBus.getDefault().register(this);
        ItemCache cache = ItemCache.SingletonHolder.instance;
        // A loaded cache fills the list at once; the reload then refreshes it through the event.
        if (cache.isLoaded()) {
            showItems();
        }
        cache.reload();
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops events from reaching views that are being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The MAIN thread mode makes showItems touch the views only on the main thread, whichever
     * thread posts the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemsLoaded(ItemsLoadedEvent event) {
        showItems();
    }

    /**
     * A null list from the cache is shown as empty, with the empty view visible.
     */
    public final void showItems() {
        List<ClickAction> scripts = new ArrayList<>();
        List<app.clicker.main.tools.autoclick.model.ClickAction> records = ItemCache.SingletonHolder.instance.getItems();
        if (records != null) {
            for (app.clicker.main.tools.autoclick.model.ClickAction record : records) {
                // Each stored record is wrapped in the ClickAction that the rows bind to.
                scripts.add(ClickAction.of(record));
            }
        }
        adapter.setItems(Item.wrap(scripts));
        emptyView.setVisibility(scripts.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public static class StreamAdapter extends DiffItemAdapter {
        public final AutoClickStreamListActivity activity;

        public StreamAdapter(AutoClickStreamListActivity activity) {
            super(new ArrayList<Item>());
            this.activity = activity;
        }

        @Override
        public boolean usesDiff() {
            return false;
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stream, parent, false);
            return new StreamViewHolder(activity, row);
        }
    }

    public static class StreamViewHolder extends ItemHolder<ClickAction> {
        public final AutoClickStreamListActivity activity;

        public StreamViewHolder(AutoClickStreamListActivity activity, View itemView) {
            super(itemView);
            this.activity = activity;
        }

        @Override
        public void bind(ClickAction script, int pos) {
            super.bind(script, pos);
            TextView name = itemView.findViewById(R.id.stream_name);
            // A script with no title shows the placeholder name.
            name.setText(script.title != null ? script.title : activity.getString(R.string.autoclick_config_noname));
            // The point count is the number of steps, or 0 when the record has none.
            int points = script.record.steps == null ? 0 : script.record.steps.size();
            ((TextView) itemView.findViewById(R.id.stream_info)).setText(activity.getString(R.string.autoclick_points, points));
            // Both listeners are rebuilt on every bind, so a recycled row always acts on the
            // script it now shows.
            itemView.findViewById(R.id.stream_play).setOnClickListener(new StreamPlayClickListener(this, script));
            itemView.findViewById(R.id.stream_delete).setOnClickListener(new StreamSaveClickListener(this, script));
        }
    }
}
