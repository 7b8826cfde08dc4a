/*
 * Shows a quick panel of eight favorite shortcut slots, and an app picker for choosing what each
 * slot launches. Each slot takes its icon and component from ShortcutManager, custom entries first
 * and loaded ones second. A short click on a filled slot launches it. A short click on an empty
 * slot, or a long click on a filled one, makes that slot editingLayout and calls refresh. refresh
 * switches to the picker, loading the app list in the background the first time. Picking an app or
 * the clear entry writes the choice to the slot, to Settings2 and to ShortcutManager, then returns
 * to the slot view.
 */
package app.quickpanel;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beyondsw.touchmaster.fav.FavEditLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ss.squarehome2.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import app.analytics.FirebaseTracker;
import app.capture.popup.CaptureUtils;
import app.event.PayloadEvent;
import app.event.PlainEvent;
import app.prefs.AppHelper;
import app.prefs.Settings2;
import app.screen.DimensionUtils;
import app.shortcut.ShortcutManager;
import app.shortcut.ShortcutMarker;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class FavoritesPanel extends Page {
    public ViewAnimator viewAnimator;
    public View hiddenPanel;
    public View leftPanel;
    public View grayscaleView;
    public FavEditLayout sampleLayout;
    public FavEditLayout blurLayout;
    public FavEditLayout selectedLayout;
    public FavEditLayout autoRotateLayout;
    public FavEditLayout bannerLayout;
    public FavEditLayout rowNumLayout;
    public FavEditLayout timezoneLayout;
    public FavEditLayout spreadLayout;
    public ImageView spreadInsideIcon;

    public View contentView;
    public View loadingView;
    public RecyclerView recyclerView;

    public LayoutInflater inflater;
    public PackageManager packageManager;
    /**
     * Stays null until the app list has been loaded; refresh uses null to decide whether to start
     * a load.
     */
    public List<ResolveInfo> resolveList;
    public Map<ResolveInfo, String> labelMap;

    public FavAdapter adapter;
    /**
     * The slot being edited; it must be set before the picker's onClick runs, because that method
     * reads its favid tag unguarded.
     */
    public FavEditLayout editingLayout;
    public String prefKey;

    public FavoritesPanel(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        packageManager = context.getPackageManager();
        initViews();
    }

    @Override
    public View getView() {
        return viewAnimator;
    }

    /**
     * Tags the slot with its id, then copies the icon and component stored for that id. The
     * component is stored under the R.id.item tag, which clickListener and longClickListener use
     * to tell filled slots from empty ones.
     */
    public final void initItem(FavEditLayout layout, int id) {

        ((LinearLayout)layout).setTag(R.id.favid, id);

        ShortcutManager manager = ShortcutManager.getInstance();
        Drawable icon = manager.customIcons.get(id);
        if (icon == null) {
            icon = manager.loadedIcons.get(id);
        }
        String iconLog = "initItem icon=" + icon;
        // Null and the defaultIcon placeholder are both skipped, so the slot keeps whatever icon
        // it already shows.
        if(icon!=null&&icon!=ShortcutManager.defaultIcon) {
            layout.setIcon(icon);
        }

        ShortcutManager shortcutManager=ShortcutManager.InstanceHolder.instance;
        ComponentName cn = shortcutManager.customComponents.get(id);
        if (cn == null) {
            cn = shortcutManager.loadedComponents.get(id);
        }
        String componentLog = "initItem cn=" + cn;
        // emptyComponent is treated like null, so the slot gets no R.id.item tag.
        if (cn!=null&&cn!=ShortcutManager.emptyComponent) {
            ((LinearLayout)layout).setTag(R.id.item,cn);
        }
    }

    public void initViews() {
        prefKey = Settings2.getLang();

        viewAnimator = (ViewAnimator) inflater.inflate(R.layout.quick_favorites, null);
        hiddenPanel = viewAnimator.findViewById(R.id.checkHidden);
        leftPanel = viewAnimator.findViewById(android.support.v4.R.id.left);
        sampleLayout= (FavEditLayout) viewAnimator.findViewById(R.id.sample);
        blurLayout= (FavEditLayout) viewAnimator.findViewById(R.id.seekBarBlur);
        selectedLayout= (FavEditLayout) viewAnimator.findViewById(R.id.selected);
        autoRotateLayout= (FavEditLayout) viewAnimator.findViewById(R.id.spinnerAutoRotate);
        bannerLayout= (FavEditLayout) viewAnimator.findViewById(R.id.spinnerBanner);
        rowNumLayout= (FavEditLayout) viewAnimator.findViewById(R.id.spinnerRowNum);
        timezoneLayout= (FavEditLayout) viewAnimator.findViewById(R.id.spinnerTimezone);
        spreadLayout= (FavEditLayout) viewAnimator.findViewById(R.id.spread);
        spreadInsideIcon= (ImageView) viewAnimator.findViewById(R.id.spread_inside);
        contentView = viewAnimator.findViewById(R.id.checkHideAmPm);
        recyclerView = (RecyclerView) viewAnimator.findViewById(R.id.checkHideDate);

        // A three-column grid; each item gets 10dp on every side, so adjacent tiles sit 20dp
        // apart.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        final int padding = DimensionUtils.dpToPxInt(10.0F);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(padding, padding, padding, padding);
            }
        });
        recyclerView.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                // The cast assumes every holder in this list comes from FavAdapter.
                FavViewHolder itemHolder = (FavViewHolder) holder;
                Glide.with(context).clear(itemHolder.icon);
            }
        });

        loadingView = viewAnimator.findViewById(R.id.topLayer);
        grayscaleView = viewAnimator.findViewById(R.id.checkGrayscale);
        // One shared listener serves every view here and routes by view id inside clickListener.
        grayscaleView.setOnClickListener(clickListener);
        sampleLayout.setOnClickListener(clickListener);
        blurLayout.setOnClickListener(clickListener);
        selectedLayout.setOnClickListener(clickListener);
        autoRotateLayout.setOnClickListener(clickListener);
        bannerLayout.setOnClickListener(clickListener);
        rowNumLayout.setOnClickListener(clickListener);
        timezoneLayout.setOnClickListener(clickListener);
        spreadLayout.setOnClickListener(clickListener);
        spreadInsideIcon.setOnClickListener(clickListener);

        // grayscaleView and spreadInsideIcon get no long-click handler.
        sampleLayout.setOnLongClickListener(longClickListener);
        blurLayout.setOnLongClickListener(longClickListener);
        selectedLayout.setOnLongClickListener(longClickListener);
        autoRotateLayout.setOnLongClickListener(longClickListener);
        bannerLayout.setOnLongClickListener(longClickListener);
        rowNumLayout.setOnLongClickListener(longClickListener);
        timezoneLayout.setOnLongClickListener(longClickListener);
        spreadLayout.setOnLongClickListener(longClickListener);

        initItems();
    }

    /**
     * Slot ids 0 to 7 are the positions later passed to ShortcutManager.setIcon and setComponent,
     * so they must match the order in which the manager stores slots.
     */
    public final void initItems(){
        initItem(sampleLayout, 0);
        initItem(blurLayout, 1);
        initItem(selectedLayout, 2);
        initItem(autoRotateLayout, 3);
        initItem(bannerLayout, 4);
        initItem(rowNumLayout, 5);
        initItem(timezoneLayout, 6);
        initItem(spreadLayout, 7);
    }

    // Shows the app picker, loading the app list in the background on first use
    public static void refresh(final FavoritesPanel panel) {
        // Every call made while resolveList is still null starts another load. Only after the list
        // exists does the content show at once.
        if (panel.resolveList == null) {
            panel.loadingView.setVisibility(View.VISIBLE);
            panel.contentView.setVisibility(View.GONE);

            final long now = System.currentTimeMillis();
            // The start time and the panel go to the consumer, which receives the loaded list;
            // ListLoadThrowable receives any failure.
            Single.fromCallable(new AppLabelLoader(panel)).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ListLoadConsumer(panel, now), new LoadErrorConsumer(panel));
        } else {
            panel.loadingView.setVisibility(View.GONE);
            panel.contentView.setVisibility(View.VISIBLE);
        }
        // Runs in both branches, so the picker shows with either the spinner or the list.
        panel.viewAnimator.setDisplayedChild(panel.viewAnimator.indexOfChild(panel.hiddenPanel));
    }

    public class FavAdapter extends RecyclerView.Adapter<FavoritesPanel.FavViewHolder> implements View.OnClickListener {

        public FavAdapter() {

        }

        @Override
        public int getItemCount() {
            // One extra row for the clear entry at position 0, so app i sits at position i + 1.
            // For example, five apps give six rows. A null list still yields the clear row.
            return CaptureUtils.countItems(resolveList) + 1;
        }

        @Override
        public FavoritesPanel.FavViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.menu_tile_item, parent, false);
            FavoritesPanel.FavViewHolder holder = new FavoritesPanel.FavViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(FavoritesPanel.FavViewHolder holder, int position) {
            holder.itemView.setOnClickListener(this);
            // A null item_info tag is how onClick recognizes the clear entry.
            if (position == 0) {
                holder.icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                holder.icon.setImageResource(R.drawable.fg_effect_6);
                holder.label.setText(R.string.clear);
                holder.itemView.setTag(R.id.item_info, null);
            } else {
                holder.icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ResolveInfo resolveInfo = FavoritesPanel.this.resolveList.get(position - 1);
                holder.itemView.setTag(R.id.item_info, resolveInfo);
                holder.label.setText(labelMap.get(resolveInfo));

                AppHelper.getComponent(getView().getContext().getApplicationContext()).load(resolveInfo).transition(DrawableTransitionOptions.withCrossFade()).into(holder.icon);
            }
        }

        @Override
        public void onClick(View v) {
            // Returns to the slot view before the choice is applied.
            viewAnimator.setDisplayedChild(viewAnimator.indexOfChild(leftPanel));

            ResolveInfo resolveInfo = (ResolveInfo) v.getTag(R.id.item_info);
            // This id is the slot position in ShortcutManager.
            int position= (Integer) ((LinearLayout)editingLayout).getTag(R.id.favid);
            if (resolveInfo != null) {
                Context context = getView().getContext().getApplicationContext();
                com.bumptech.glide.RequestBuilder<Drawable> request = AppHelper.getComponent(context).asDrawable().load(resolveInfo);
                // The icon arrives through the callback; only a non-null drawable is shown and
                // stored, so a failed load leaves the old icon in the manager.
                request.into(new CustomTarget<Drawable>() {
                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }

                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        Drawable drawable = resource;
                        if (drawable != null) {
                            editingLayout.setIcon(drawable);
                            ShortcutManager.getInstance().setIcon(position, drawable);
                        }
                    }
                });
                // The flattened form is package/activity, for example
                // "com.example/com.example.Main"; unflattenFromString parses it back into the
                // ComponentName stored below.
                String cn = resolveInfo.activityInfo.packageName + "/" + resolveInfo.activityInfo.name;
                // The slot's plain tag, separate from its keyed tags, serves as the preference
                // key, so it must be non-null here.
                Settings2.setString(((LinearLayout)editingLayout).getTag().toString(), cn);
                ComponentName componentName=ComponentName.unflattenFromString(cn);
                ShortcutManager.getInstance().setComponent(position,componentName);
                ((LinearLayout)editingLayout).setTag(R.id.item, componentName);
            } else {
                // Clearing resets the icon, the preference, the R.id.item tag and both manager
                // entries, so the slot counts as empty from then on.
                editingLayout.setIcon(R.drawable.fg_effect_6);
                Settings2.setString(((LinearLayout)editingLayout).getTag().toString(), null);
                ((LinearLayout)editingLayout).setTag(R.id.item, null);
                ShortcutManager.getInstance().setIcon(position,null);
                ShortcutManager.InstanceHolder.instance.setComponent(position,null);
            }
        }
    }

    public static class FavViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView label;

        public FavViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(butterknife.R.id.icon);
            label = itemView.findViewById(android.support.v4.R.id.status_bar_latest_event_content);
        }
    }

    /**
     * Every list item needs a non-null label in labels, or the comparison throws.
     */
    public final void sortByLabel(List<ResolveInfo> list, final Map<ResolveInfo, String> labels) {
        Collections.sort(list, new Comparator<ResolveInfo>() {
            @Override
            public int compare(ResolveInfo o1, ResolveInfo o2) {
                return labels.get(o1).compareTo(labels.get(o2));
            }
        });
    }

    @Override
    public void onStart() {
        // Paired with the call in onStop, which hands the same instance back, so handleCacheEvent
        // is tied to the panel's start and stop.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void handleCacheEvent(ShortcutMarker cacheEvent) {
        initItems();
    }

    public View.OnLongClickListener longClickListener=new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Only filled slots open the picker on a long click; empty slots do so on a short
            // click.
            if(v.getTag(R.id.item)!=null) {
                editingLayout=(FavEditLayout)v;
                refresh(FavoritesPanel.this);
            }
            // Always true, so the long click is consumed and no short click follows.
            return true;
        }
    };

    public View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId()==R.id.checkGrayscale){
                viewAnimator.setDisplayedChild(viewAnimator.indexOfChild(leftPanel));
            }else if(v.getId()==R.id.spread_inside){
                EventBus.getDefault().post(new PayloadEvent(FavoritesPanel.this));
            }else {
                // Every view reaching this branch is a FavEditLayout slot, so the cast below
                // holds.
                ComponentName componentName= (ComponentName) v.getTag(R.id.item);
                if(componentName!=null){
                    Intent intent=new Intent();
                    intent.setComponent(componentName);
                    CaptureUtils.startActivitySafely(context,intent);
                    EventBus.getDefault().post(new PlainEvent());
                    //analytics
                    String contentTitle = componentName.getPackageName();
                    Bundle bundle = new Bundle();
                    // The package name is run through MediaSessionCompat.valueText before it is logged as
                    // item_name with the openFav event.
                    bundle.putString("item_name", MediaSessionCompat.valueText(contentTitle));
                    FirebaseTracker.logEvent("openFav", bundle);
                }else {
                    editingLayout=(FavEditLayout)v;
                    refresh(FavoritesPanel.this);
                }
            }
        }

    };
}
