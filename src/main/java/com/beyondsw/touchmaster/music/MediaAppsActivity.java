/*
 * The player chooser that the music page opens: lists the apps that take media buttons (and this
 * app's own player first), loaded off the main thread by MediaAppsLoader and sorted by label. A
 * tap saves the pick as music_app and posts it as an AppEntry, which the music page follows.
 */
package com.beyondsw.touchmaster.music;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beyondsw.touchmaster.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.media.AppEntry;
import app.media.ErrorConsumer;
import app.media.MediaAppsConsumer;
import app.media.MediaAppsLoader;
import app.media.MusicAppSettings;
import app.screen.IntentUtils;
import e.b.c.adapter.DiffItemAdapter;
import e.b.c.adapter.Item;
import e.b.c.adapter.ItemHolder;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * onCreate takes the current player's package from the "pkg" extra and starts MediaAppsLoader on
 * an io thread; the result goes to MediaAppsConsumer on the main thread, and a failure goes to
 * ErrorConsumer. AppHolder draws each ResolveInfo row, taking the label from the static labelCache
 * when it has one, and checks the row whose package matches selectedPackage. AppsAdapter handles a
 * tap: it stores the package, posts the event and closes the chooser. The load's Disposable is
 * disposed in onDestroy.
 */
public class MediaAppsActivity extends Activity {

    /** Labels by package, filled while sorting and kept across openings. */
    public static Map<String, String> labelCache;

    public RecyclerView mRecyclerView;
    public View mLoadingView;
    /** The player in use when the chooser opened; its row is checked. */
    public String selectedPackage;
    public Disposable disposable;

    /**
     * The caller passes the package of the player in use, so the chooser can check that row.
     */
    public static void start(Context context, String pkg) {
        Intent intent = new Intent(context, MediaAppsActivity.class);
        intent.putExtra("pkg", pkg);
        IntentUtils.startIntent(context, intent);
    }

    /**
     * Replaces the whole map. While it is null, bind loads every label from the package manager.
     */
    public static void setLabelCache(Map<String, String> cache) {
        labelCache = cache;
    }

    /** This app's own player, which has no media-button receiver of its own. */
    public static List<ResolveInfo> queryExtraApps(MediaAppsActivity activity) {
        // Builds a ResolveInfo by hand that points at MediaPlaybackService. The app's
        // applicationInfo lets loadIcon find the app icon, and because nonLocalizedLabel is set,
        // loadLabel returns it instead of looking the label up.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = activity.getPackageName();
        info.activityInfo.name = MediaPlaybackService.class.getName();
        info.activityInfo.applicationInfo = activity.getApplicationInfo();
        info.nonLocalizedLabel = activity.getString(R.string.lcs_music_title);
        List<ResolveInfo> list = new ArrayList<>();
        list.add(info);
        return list;
    }

    /** Receivers of packages that can't be opened as a player are left out. */
    public boolean isExcluded(String pkg) {
        // This app's own package is always kept. Any other package with no launcher activity is
        // left out: a package that has a media-button receiver but no launch intent is excluded.
        return !pkg.equals(getPackageName()) && getPackageManager().getLaunchIntentForPackage(pkg) == null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_media_apps);
        setTitle(R.string.media_apps);
        selectedPackage = getIntent().getStringExtra("pkg");
        mLoadingView = findViewById(android.R.id.progress);
        mRecyclerView = (RecyclerView) findViewById(android.R.id.list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Work runs on the io scheduler and the result comes back on the main thread, where
        // MediaAppsConsumer may touch views.
        disposable = Observable.fromCallable(new MediaAppsLoader(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((io.reactivex.functions.Consumer) new MediaAppsConsumer(this), new ErrorConsumer(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops a load still in progress from delivering to a finished activity.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    public static class AppHolder extends ItemHolder {
        public ImageView icon;
        public TextView label;
        public RadioButton check;
        public MediaAppsActivity activity;

        public AppHolder(View view, MediaAppsActivity activity) {
            super(view);
            this.activity = activity;
            icon = (ImageView) view.findViewById(android.R.id.icon);
            label = (TextView) view.findViewById(android.R.id.title);
            check = (RadioButton) view.findViewById(android.R.id.checkbox);
        }

        @Override
        public void bind(Object data, int pos) {
            setData(data);
            ResolveInfo info = (ResolveInfo) data;
            String pkg = info.activityInfo.packageName;
            // With no cache, or no entry for the package, text is null and the label comes from
            // loadLabel.
            String text = labelCache == null ? null : labelCache.get(pkg);
            label.setText(text != null ? text : info.loadLabel(activity.getPackageManager()));
            icon.setImageDrawable(info.loadIcon(activity.getPackageManager()));
            // When no "pkg" extra was given, selectedPackage is null and no row is checked.
            check.setChecked(pkg.equals(activity.selectedPackage));
        }
    }

    public static class AppsAdapter extends DiffItemAdapter {
        public final MediaAppsActivity activity;

        public AppsAdapter(MediaAppsActivity activity, List<Item> items) {
            super(items);
            this.activity = activity;
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_music_picker, parent, false);
            return new AppHolder(view, activity);
        }

        @Override
        public void onItemClick(View view, int position, Object data) {
            ResolveInfo info = (ResolveInfo) data;
            String pkg = info.activityInfo.packageName;
            // The choice is saved first and the AppEntry is posted after, with the package and its
            // ResolveInfo.
            MusicAppSettings.setMusicApp(pkg);
            EventBus.getDefault().post(new AppEntry(pkg, info));
            // The chooser closes after a single pick.
            activity.finish();
        }
    }
}
