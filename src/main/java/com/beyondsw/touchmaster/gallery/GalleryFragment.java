/*
 * The gallery of the app's own captures: two albums, the screenshots (ScreenShot folder) and the
 * screen recordings (ScreenRecord folder), each listed newest first in a grid. The files are read
 * off the main thread and kept per album; without storage permission a tip and a button to grant
 * it show instead. A tap opens a screenshot in the image viewer and a recording in the player.
 */
package com.beyondsw.touchmaster.gallery;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beyondsw.touchmaster.R;
import com.beyondsw.touchmaster.app.TouchApp;
import com.beyondsw.touchmaster.screenrecord.SrPlayerWrapperActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import app.gallery.GalleryEdgeSpacing;
import app.gallery.GalleryErrorConsumer;
import app.gallery.GalleryPermissionClickListener;
import app.gallery.GalleryResultConsumer;
import app.gallery.GalleryToggleClickListener;
import app.gallery.ImageLoader;
import app.gallery.VideoLoader;
import app.mediapicker.model.GlideImageLoader;
import app.mediapicker.model.ImageBucket;
import app.mediapicker.model.MediaBucket;
import app.mediapicker.model.MediaObject;
import app.mediapicker.model.VideoBucket;
import app.mediapicker.model.VideoItem;
import app.screen.DimensionUtils;
import e.b.c.adapter.DiffItemAdapter;
import e.b.c.adapter.Item;
import e.b.c.adapter.ItemHolder;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * onViewCreated builds the two Albums (bucket ids 1 and 2), wires the album, toggle and grant
 * buttons, and makes screenshots current. load is the single entry point for showing an album: it
 * records the album as current, then serves the list from mediaCache or runs a loader on an io
 * thread and hands the result back on the main thread. onMediaLoaded is where every result lands,
 * and it drops any result for an album that is no longer current or arrives after the view is
 * gone. Pending loads are held in disposables, which are cleared when the view is destroyed.
 */
public class GalleryFragment extends Fragment {

    /** One album of the gallery; its bucket's id keys the cache. */
    public static class Album {
        public MediaBucket bucket;

        public Album(MediaBucket bucket) {
            this.bucket = bucket;
        }
    }

    /** 1: the grid; the album's files otherwise show as rows. */
    public int displayMode = 1;
    public boolean canRequestPermission = true;
    public boolean gridAvailable;
    public final Map<Integer, List<MediaObject>> mediaCache = new HashMap<>();
    public RecyclerView mGridRecyclerView;
    public View permissionView;
    public TextView emptyView;
    public MediaAdapter adapter;
    public Album screenshots;
    public Album recordings;
    public Album current;
    public final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Returns early when the user has switched albums while this one was loading, or when the view
     * has been destroyed. Otherwise it fills the adapter and shows the grid, and the empty text
     * shows when the list is null or has no entries.
     */
    public static void onMediaLoaded(GalleryFragment fragment, Album album, List<MediaObject> data) {
        if (album != fragment.current || fragment.getView() == null) {
            return;
        }
        fragment.adapter.setItems(Item.wrap(data));
        fragment.gridAvailable = true;
        fragment.emptyView.setVisibility(data == null || data.isEmpty() ? View.VISIBLE : View.GONE);
        fragment.showGrid();
    }

    /**
     * Falls back to the application instance when the fragment is detached, so code that runs
     * after detach still gets a usable Context.
     */
    public Context getSafeContext() {
        Context context = getContext();
        return context != null ? context : TouchApp.instance;
    }

    public String getPackageName2() {
        return getSafeContext().getPackageName();
    }

    /** Whether the system would explain the permission before asking again. */
    public boolean hasPermission(String permission) {
        return shouldShowRequestPermissionRationale(permission);
    }

    public boolean hasStoragePermission() {
        // Only WRITE_EXTERNAL_STORAGE is checked; no other storage permission is consulted.
        return getSafeContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestStoragePermission() {
        // The request code 1 is never compared on return; every permission result is treated as
        // this request's result.
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults array, as when the request is cancelled, counts as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            permissionView.setVisibility(View.GONE);
            load(current);
        } else {
            // After a denial this stays true only while the system would still show a rationale;
            // once the user picks "don't ask again", the rationale check returns false.
            canRequestPermission = hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gallery, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        MediaBucket shots = new ImageBucket();
        shots.id = 1;
        shots.name = getString(R.string.my_screenshot);
        screenshots = new Album(shots);
        MediaBucket videos = new VideoBucket();
        videos.id = 2;
        videos.name = getString(R.string.my_screenrecord);
        recordings = new Album(videos);

        mGridRecyclerView = (RecyclerView) view.findViewById(android.R.id.list);
        // displayMode 1 gives three columns; any other value gives a single column.
        mGridRecyclerView.setLayoutManager(new GridLayoutManager(getSafeContext(), displayMode == 1 ? 3 : 1));
        mGridRecyclerView.addItemDecoration(new GalleryEdgeSpacing(this, DimensionUtils.dpToPxInt(2), DimensionUtils.dpToPxInt(4)));
        adapter = new MediaAdapter();
        mGridRecyclerView.setAdapter(adapter);
        emptyView = (TextView) view.findViewById(android.R.id.empty);
        permissionView = view.findViewById(R.id.gallery_permission);
        view.findViewById(R.id.gallery_grant).setOnClickListener(new GalleryPermissionClickListener(this));
        view.findViewById(android.R.id.toggle).setOnClickListener(new GalleryToggleClickListener(this));
        view.findViewById(R.id.gallery_screenshots).setOnClickListener(v -> load(screenshots));
        view.findViewById(R.id.gallery_recordings).setOnClickListener(v -> load(recordings));

        // current is set before the permission check, so a later grant loads screenshots through
        // load(current).
        current = screenshots;
        if (hasStoragePermission()) {
            load(screenshots);
        } else {
            permissionView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear disposes every pending load but leaves the container usable, so loads started
        // after the view is recreated can still be added.
        disposables.clear();
    }

    public void load(final Album album) {
        current = album;
        // The cache is keyed by bucket id, 1 for screenshots and 2 for recordings. A hit is shown
        // at once, on the calling thread.
        List<MediaObject> cached = mediaCache.get(album.bucket.id);
        if (cached != null) {
            onMediaLoaded(this, album, cached);
            return;
        }
        // Any album other than screenshots is read with VideoLoader.
        Callable<Object> loader = album == screenshots ? new ImageLoader(this) : new VideoLoader(this);
        // The file reading runs on the io scheduler. The result, or the error, is delivered on the
        // main thread, where views may be touched.
        disposables.add(Observable.fromCallable(loader)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((io.reactivex.functions.Consumer) new GalleryResultConsumer(this, album), new GalleryErrorConsumer(this)));
    }

    public void hideGrid() {
        mGridRecyclerView.setVisibility(View.GONE);
    }

    public void showGrid() {
        mGridRecyclerView.setVisibility(View.VISIBLE);
    }

    public class MediaAdapter extends DiffItemAdapter {
        public MediaAdapter() {
            // The adapter starts with no items; onMediaLoaded supplies them.
            super(null);
            selectable = true;
        }

        /** A screenshot opens in the image viewer, a recording in the player. */
        @Override
        public void onItemClick(View view, int position, Object data) {
            MediaObject media = (MediaObject) data;
            // A VideoItem goes to the player; every other MediaObject goes to the image viewer.
            if (media instanceof VideoItem) {
                SrPlayerWrapperActivity.start(getSafeContext(), media.url);
            } else {
                SimpleImageViewerActivity.start(getSafeContext(), media.url);
            }
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery_media, parent, false);
            return new ItemHolder(view) {
                @Override
                public void bind(Object data, int pos) {
                    setData(data);
                    MediaObject media = (MediaObject) data;
                    // The row's view carries its file path as the tag.
                    itemView.setTag(media.url);
                    GlideImageLoader.Instance.load((ImageView) itemView.findViewById(android.R.id.icon), media.url);
                }
            };
        }
    }
}
