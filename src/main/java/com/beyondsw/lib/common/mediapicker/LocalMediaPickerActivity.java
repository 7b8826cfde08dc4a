/*
 * Picks images or videos (PickerOptions.mediaType 1 or 2) from the device's media store: a grid of
 * the chosen folder's files, newest first, and a folder list over it (all files first). One tap
 * returns the file when a single pick is asked; with multiSelect the taps mark up to maxCount files
 * and Done returns them. The result carries the files as MediaObjects under "data" and the first
 * one's path as the intent's data Uri.
 */
package com.beyondsw.lib.common.mediapicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beyondsw.touchmaster.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.mediapicker.model.BucketErrorConsumer;
import app.mediapicker.model.BucketListConsumer;
import app.mediapicker.model.BucketLoadCallable;
import app.mediapicker.model.GlideImageLoader;
import app.mediapicker.model.MediaBucket;
import app.mediapicker.model.MediaObject;
import app.mediapicker.model.MediaStoreQuery;
import app.mediapicker.model.OverlayTouchListener;
import app.mediapicker.model.PickerOptions;
import app.mediapicker.model.PopupPaddingRunnable;
import e.b.c.adapter.DiffItemAdapter;
import e.b.c.adapter.Item;
import e.b.c.adapter.ItemHolder;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Both the grid and the folder list are filled by background queries that deliver their results on
 * the main thread; every subscription goes into disposables so it ends with the activity.
 */
public class LocalMediaPickerActivity extends Activity {
    public static final String EXTRA_OPTIONS = "options";
    public static final String EXTRA_DATA = "data";

    /**
     * This is never null after onCreate, because missing options are replaced by defaults.
     */
    public PickerOptions options;
    public List<MediaBucket> buckets;
    public BucketListView bucketListView;
    public BucketPopup popup;
    public View bottomBar;
    public TextView titleView;
    public RecyclerView mediaGrid;
    public MediaAdapter mediaAdapter;
    /**
     * These are the multi-select picks in tap order; Done returns them, and the grid's bind reads
     * the list to mark cells.
     */
    public final ArrayList<MediaObject> selected = new ArrayList<>();
    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * This is the query of the folder now loading, kept so that choosing another folder drops it.
     */
    private Disposable bucketQuery;

    /**
     * The result arrives in the caller's onActivityResult under requestCode.
     */
    public static void start(Activity activity, PickerOptions options, int requestCode) {
        Intent intent = new Intent(activity, LocalMediaPickerActivity.class);
        intent.putExtra(EXTRA_OPTIONS, options);
        activity.startActivityForResult(intent, requestCode);
    }

    public int getAllBucketNameRes() {
        return options.mediaType == 2 ? R.string.picker_all_video : R.string.picker_all_image;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no options the picker falls back to picking images; any mediaType other than 2 is
        // treated as images throughout.
        options = getIntent().getParcelableExtra(EXTRA_OPTIONS);
        if (options == null) {
            options = new PickerOptions();
            options.mediaType = 1;
        }
        setContentView(R.layout.act_media_picker);
        titleView = (TextView) findViewById(android.R.id.title);
        titleView.setText(getAllBucketNameRes());
        // Tapping the title shows or hides the folder list.
        titleView.setOnClickListener(v -> bucketListView.setVisibility(
                bucketListView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        bottomBar = findViewById(R.id.picker_bottom_bar);
        bottomBar.setVisibility(options.multiSelect ? View.VISIBLE : View.GONE);
        // If Done is pressed with nothing picked, finishWith returns RESULT_CANCELED.
        findViewById(R.id.picker_done).setOnClickListener(v -> finishWith(selected));
        mediaGrid = (RecyclerView) findViewById(android.R.id.list);
        mediaGrid.setLayoutManager(new GridLayoutManager(this, 3));
        mediaAdapter = new MediaAdapter(this);
        mediaGrid.setAdapter(mediaAdapter);
        bucketListView = (BucketListView) findViewById(R.id.picker_buckets);
        // The activity must be set before the folder list's setData runs, because the
        // BucketAdapter built there keeps it.
        bucketListView.activity = this;
        bucketListView.setOnTouchListener(new OverlayTouchListener(this));
        popup = new BucketPopup();
        getWindow().getDecorView().setOnApplyWindowInsetsListener(new InsetsListener(this));

        disposables.add(Observable.fromCallable(new BucketLoadCallable(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BucketListConsumer(this), new BucketErrorConsumer(this)));
        // The grid starts on all files at once, while the folder list is still loading.
        loadBucket(MediaStoreQuery.allBucketId, getString(getAllBucketNameRes()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This ends every query still running, so no result reaches the views of a destroyed
        // activity.
        disposables.dispose();
    }

    /** Shows the files of one folder (allBucketId: all of them), newest first. */
    public void loadBucket(final int bucketId, String name) {
        titleView.setText(name);
        // The folder list is hidden whenever a folder is chosen, whether from the list or at
        // start.
        bucketListView.setVisibility(View.GONE);
        if (bucketQuery != null) {
            // RxJava's remove also disposes the old query, so a slow earlier folder cannot
            // overwrite the grid of a newer one.
            disposables.remove(bucketQuery);
        }
        // This queries videos for mediaType 2 and images otherwise; if the query fails, the grid
        // is cleared.
        bucketQuery = Observable.fromCallable(() -> options.mediaType == 2
                        ? MediaStoreQuery.queryVideos(this, bucketId)
                        : MediaStoreQuery.queryImages(this, bucketId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> mediaAdapter.setItems(Item.wrap(list)), error -> mediaAdapter.setItems(null));
        disposables.add(bucketQuery);
    }

    /**
     * In single-pick mode one tap returns that file at once; otherwise each tap toggles the file's
     * mark.
     */
    public void onMediaClick(MediaObject media, View view) {
        if (!options.multiSelect) {
            ArrayList<MediaObject> one = new ArrayList<>();
            one.add(media);
            finishWith(one);
            return;
        }
        // A second tap on a picked file unmarks it, and this check comes before the limit check so
        // a full selection can still shrink.
        if (selected.remove(media)) {
            view.setSelected(false);
        } else if (options.maxCount > 0 && selected.size() >= options.maxCount) {
            Toast.makeText(this, getString(R.string.picker_max_cnt_tip, options.maxCount), Toast.LENGTH_SHORT).show();
        } else {
            selected.add(media);
            view.setSelected(true);
        }
    }

    public void finishWith(ArrayList<MediaObject> picks) {
        Intent data = new Intent();
        data.putParcelableArrayListExtra(EXTRA_DATA, picks);
        if (!picks.isEmpty()) {
            // The data Uri is built from the first pick's url taken as a file path.
            data.setData(Uri.fromFile(new File(picks.get(0).url)));
        }
        // The extra is set even when cancelling, so the caller always finds a list under "data".
        setResult(picks.isEmpty() ? RESULT_CANCELED : RESULT_OK, data);
        finish();
    }

    /** Keeps the folder list clear of the status bar and the bottom bar. */
    public static class InsetsListener implements View.OnApplyWindowInsetsListener {
        public final LocalMediaPickerActivity activity;

        public InsetsListener(LocalMediaPickerActivity activity) {
            this.activity = activity;
        }

        @Override
        public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
            // The four system window insets are gathered into one Rect for the padding task.
            Rect rect = new Rect(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                    insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
            // Posting hands the padding to a later turn of the view's message queue instead of
            // applying it during inset dispatch.
            v.post(new PopupPaddingRunnable(this, rect));
            // The insets are still passed to the view's own handling, so it treats them as usual.
            return v.onApplyWindowInsets(insets);
        }
    }

    /** The folder list shown over the grid. */
    public class BucketPopup {
        public View getContentView() {
            return bucketListView;
        }

        public void refreshLayout() {
            bucketListView.requestLayout();
        }
    }

    /** The folder list: one row per bucket; a tap shows that folder's files. */
    public static class BucketListView extends FrameLayout {
        public LocalMediaPickerActivity activity;
        public RecyclerView list;

        /**
         * Only the layout constructor exists, so this view is built from the activity's layout.
         */
        public BucketListView(Context context, AttributeSet attrs) {
            super(context, attrs);
            list = new RecyclerView(context);
            list.setLayoutManager(new LinearLayoutManager(context));
            addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        /**
         * Each call builds a new adapter, replacing the old rows entirely.
         */
        public void setData(List<MediaBucket> data) {
            list.setAdapter(new BucketAdapter(activity, Item.wrap(data)));
        }
    }

    public static class BucketAdapter extends DiffItemAdapter {
        public final LocalMediaPickerActivity activity;

        public BucketAdapter(LocalMediaPickerActivity activity, List<Item> items) {
            super(items);
            this.activity = activity;
            selectable = true;
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_picker_album, parent, false);
            return new ItemHolder(view) {
                @Override
                public void bind(Object data, int pos) {
                    setData(data);
                    MediaBucket bucket = (MediaBucket) data;
                    ((TextView) itemView.findViewById(android.R.id.title)).setText(bucket.name);
                    ((TextView) itemView.findViewById(android.R.id.summary)).setText(String.valueOf(bucket.count));
                    GlideImageLoader.Instance.load((ImageView) itemView.findViewById(android.R.id.icon), bucket.cover);
                }
            };
        }

        @Override
        public void onItemClick(View view, int position, Object data) {
            MediaBucket bucket = (MediaBucket) data;
            // loadBucket both reloads the grid and hides this list.
            activity.loadBucket(bucket.id, bucket.name);
        }
    }

    public static class MediaAdapter extends DiffItemAdapter {
        public final LocalMediaPickerActivity activity;

        public MediaAdapter(LocalMediaPickerActivity activity) {
            // The adapter starts with no items until the first folder query delivers.
            super(null);
            this.activity = activity;
            selectable = true;
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_picker_media, parent, false);
            return new ItemHolder(view) {
                @Override
                public void bind(Object data, int pos) {
                    setData(data);
                    MediaObject media = (MediaObject) data;
                    // A recycled cell takes its mark from the selected list, so it does not keep
                    // the mark of the file it showed before.
                    itemView.setSelected(activity.selected.contains(media));
                    GlideImageLoader.Instance.load((ImageView) itemView.findViewById(android.R.id.icon), media.url);
                }
            };
        }

        @Override
        public void onItemClick(View view, int position, Object data) {
            // The cell is passed along so onMediaClick can flip its selected state.
            activity.onMediaClick((MediaObject) data, view);
        }
    }
}
