/*
 * The running-apps list that a boost stops. ProcessLoader (on an Rx worker) lists the user apps;
 * ProcessListConsumer shows them, each ticked for stopping unless it is a messenger, which stays
 * unticked and last (BoostPrefs.MESSENGER_PACKAGES, the whitelist). A tap on a row toggles it. The
 * boost button stops the ticked apps one after another (ProcessKillTask:
 * ActivityManager.killBackgroundProcesses, then the row goes), records the boost time and opens
 * BoostActivity with the result. Its options menu opens the boost settings and the whitelist
 * (ClickSettings.openSettingsFromMenu).
 */
package com.beyondsw.touchmaster.boost;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beyondsw.touchmaster.R;

import app.boost.BoostPrefs;
import app.boost.BoostUtils;
import app.boost.ErrorConsumer;
import app.boost.ProcessKillTask;
import app.boost.ProcessListConsumer;
import app.boost.ProcessLoader;
import app.boost.info.AppInfoHolder;
import app.boost.info.BoostInfo;
import app.touch.overlay.settings.ClickSettings;
import e.b.c.adapter.DiffItemAdapter;
import e.b.c.adapter.Item;
import e.b.c.adapter.ItemHolder;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loads the app list on an Rx io thread and lets the user toggle rows. On boost, it posts one kill
 * task per row to stop on the main-thread handler, spaced KILL_STEP apart, then onBoostDone after
 * the last one.
 */
public class ProcessListActivity extends Activity implements View.OnClickListener {

    /** Labels by package name, shared by the loader and the rows. */
    public static Map<String, String> labelCache = new ConcurrentHashMap<>();

    /** Time between two apps being stopped, so the rows leave one by one. */
    private static final long KILL_STEP = 80;
    /** How long the result screen's ring runs. */
    private static final long RESULT_ANIM = 1500;

    /** The apps the next boost stops, by package name. */
    public final Map<String, AppInfoHolder> appMap = new ConcurrentHashMap<>();
    public TextView mNumView;
    public RecyclerView mRecyclerView;
    public View mLoadingView;
    public CardView mBtnCard;
    public TextView mBoostBtn;
    public View mRealBoostBtn;
    public ProcessAdapter adapter;
    /**
     * The handler runs on the main looper, so kill tasks and onBoostDone change the adapter on the
     * UI thread. onDestroy clears it.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds the list load so that onDestroy can dispose it.
     */
    public Disposable loading;

    public static void start(Context context) {
        Intent intent = new Intent(context, ProcessListActivity.class);
        // NEW_TASK lets a context that is not an Activity start this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static Map<String, AppInfoHolder> getAppMap(ProcessListActivity activity) {
        return activity.appMap;
    }

    /** Loads the rest of the labels on a worker, so rows further down find them ready. */
    public static void preloadLabels(final ProcessListActivity activity, final ArrayList<AppInfoHolder> holders) {
        // Labels are written into the static concurrent labelCache from the io thread while bind
        // may read and write it on the main thread. A label bind already cached is simply replaced
        // by a freshly loaded one.
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                PackageManager pm = activity.getPackageManager();
                for (AppInfoHolder holder : holders) {
                    labelCache.put(holder.appInfo.packageName, holder.appInfo.loadLabel(pm).toString());
                }
            }
        });
    }

    public static void killProcess(ProcessListActivity activity, int position) {
        // The row at that position may hold no data, and then nothing is stopped and appMap is
        // left as it is.
        AppInfoHolder holder = (AppInfoHolder) activity.adapter.getItemData(position);
        if (holder == null) {
            return;
        }
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            // killBackgroundProcesses needs the KILL_BACKGROUND_PROCESSES permission and only
            // stops that package's processes that are in the background.
            am.killBackgroundProcesses(holder.appInfo.packageName);
        }
        // The package leaves appMap even when no ActivityManager was found.
        activity.appMap.remove(holder.appInfo.packageName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_process_list);
        mNumView = (TextView) findViewById(R.id.process_num);
        mRecyclerView = (RecyclerView) findViewById(R.id.process_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mLoadingView = findViewById(R.id.process_loading);
        mBtnCard = (CardView) findViewById(R.id.boost_card);
        mBoostBtn = (TextView) findViewById(R.id.boost_text);
        mRealBoostBtn = findViewById(R.id.boost_button);
        // The button starts disabled. onClick also ignores clicks for as long as adapter is null.
        mRealBoostBtn.setEnabled(false);
        mRealBoostBtn.setOnClickListener(this);

        // ProcessLoader runs on the io scheduler, while ProcessListConsumer and ErrorConsumer
        // receive the result or error on the main thread.
        loading = Single.fromCallable(new ProcessLoader(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProcessListConsumer(this), new ErrorConsumer(this));
    }

    @Override
    protected void onDestroy() {
        if (loading != null) {
            // Disposing a load that is still running means neither consumer is called afterwards,
            // so neither touches the destroyed activity.
            loading.dispose();
        }
        // Passing null removes every pending post. Leaving mid-boost therefore leaves the
        // remaining apps running and BoostActivity unopened.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.process_list, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item, whatever its id, is handed to ClickSettings and reported as handled.
        ClickSettings.openSettingsFromMenu(this, item);
        return true;
    }

    public void removeItem(int position) {
        adapter.removeItem(position);
    }

    @Override
    public void onClick(View v) {
        if (v == mRealBoostBtn && adapter != null) {
            // Disabled at once so a second tap cannot post the kills again. It is never re-enabled
            // here, since onBoostDone finishes the activity.
            mRealBoostBtn.setEnabled(false);
            // From the last row up, so removing a row leaves the positions above it as they are.
            int killed = 0;
            // Example: with five rows and rows 1, 3 and 4 unchecked, kill tasks for 4, 3 and 1 run
            // at 0, 80 and 160 ms. onBoostDone(3) then runs at 240 ms.
            for (int i = adapter.getItemCount() - 1; i >= 0; i--) {
                AppInfoHolder holder = (AppInfoHolder) adapter.getItemData(i);
                // checked marks an app to keep, and the row's box shows the opposite. Only
                // unchecked rows with data get a kill task.
                if (holder != null && !holder.checked) {
                    // killed++ gives each task the next slot of 0, 80, 160 ms and so on. The tasks
                    // run in posting order, highest position first.
                    handler.postDelayed(new ProcessKillTask(this, i), KILL_STEP * killed++);
                }
            }
            // count copies killed into a final variable for the anonymous Runnable.
            final int count = killed;
            // The summary is posted one step after the last kill. With nothing to stop, it runs
            // with a count of 0 and no delay.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onBoostDone(count);
                }
            }, KILL_STEP * killed);
        }
    }

    public void onBoostDone(int count) {
        // The boost time is stored before the result screen opens.
        BoostPrefs.setLastBoostTime(System.currentTimeMillis());
        BoostInfo info = new BoostInfo();
        // The positive duration makes BoostActivity run its ring for 1500 ms, with the percent
        // shown because showProgress is true.
        info.duration = RESULT_ANIM;
        info.showProgress = true;
        info.title = getString(R.string.boost_done);
        info.message = getString(R.string.boost_stopped, count);
        // The final colour comes from memory use read after the kills. An unreadable -1 is clamped
        // to 0.
        info.color = BoostUtils.getPercentColor(this, usedPercentOrZero());
        BoostActivity.start(this, info);
        // finish closes the list, leaving BoostActivity, which was started with NEW_TASK.
        finish();
    }

    private int usedPercentOrZero() {
        // Math.max turns the unreadable -1 into 0 and leaves a real reading such as 62 unchanged.
        return Math.max(0, BoostActivity.usedPercent(this));
    }

    /** Rows of the list: icon, label and the box that says whether a boost stops the app. */
    public static class ProcessAdapter extends DiffItemAdapter {
        public final ProcessListActivity activity;

        public ProcessAdapter(ProcessListActivity activity, List<Item> items) {
            super(items);
            this.activity = activity;
            selectable = true;
        }

        @Override
        public boolean usesDiff() {
            return false;
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ProcessHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_process, parent, false));
        }

        @Override
        public void onItemClick(View view, int position, Object data) {
            AppInfoHolder holder = (AppInfoHolder) data;
            // Toggling moves the app between the two sets. A checked app is kept, so it leaves
            // appMap; an unchecked one goes in and is stopped by the next boost.
            holder.checked = !holder.checked;
            if (holder.checked) {
                activity.appMap.remove(holder.appInfo.packageName);
            } else {
                activity.appMap.put(holder.appInfo.packageName, holder);
            }
            // Rebinding the row redraws its box, which shows !checked.
            notifyItemChanged(position);
        }
    }

    public static class ProcessHolder extends ItemHolder<AppInfoHolder> {
        public final ImageView icon;
        public final TextView title;
        public final CheckBox checkBox;

        public ProcessHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(android.R.id.icon);
            title = (TextView) itemView.findViewById(android.R.id.title);
            checkBox = (CheckBox) itemView.findViewById(android.R.id.checkbox);
        }

        @Override
        public void bind(AppInfoHolder data, int pos) {
            super.bind(data, pos);
            PackageManager pm = getContext().getPackageManager();
            // The label comes from labelCache first. A miss loads it on the main thread and stores
            // it for later binds, including binds by other instances, since the map is static.
            String label = labelCache.get(data.appInfo.packageName);
            if (label == null) {
                label = data.appInfo.loadLabel(pm).toString();
                labelCache.put(data.appInfo.packageName, label);
            }
            title.setText(label);
            // The icon is loaded from the PackageManager on every bind and is not cached.
            icon.setImageDrawable(data.appInfo.loadIcon(pm));
            // The box is ticked when the next boost will stop the app, which is the opposite of
            // checked.
            checkBox.setChecked(!data.checked);
        }
    }
}
