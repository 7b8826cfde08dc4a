/*
 * Keeps an in-memory list of ClickAction rows read through AutoClickerDbHelper and announces each
 * finished read with an ItemsLoadedEvent on EventBus. The read runs inside a Callable, and its
 * result is delivered on the Android main thread, where items and loaded are set. A posted Stub
 * event starts a fresh load, and one shared instance lives in SingletonHolder.
 */
package app.touch.overlay.cache;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.autoclick.Stub;
import e.b.c.g.a.cache.AutoClickerDbHelper;
import app.clicker.main.tools.autoclick.model.ClickAction;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class ItemCache {

    public volatile List<ClickAction> items;
    public volatile boolean loaded;
    public Disposable loadTask;

    public ItemCache() {
        // Registering is what lets handleStreamSaveEvent receive Stub events.
        EventBus.getDefault().register(this);
    }

    public List<ClickAction> getItems() {
        // Returns a copy so callers can't change the cache; both null and an empty list give null.
        return items != null && !items.isEmpty() ? new ArrayList<>(items) : null;
    }

    public void reload() {
        // Clearing loaded first keeps isLoaded false until this read finishes.
        loaded = false;
        load();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public final void load() {
        // Disposing a read that is still running stops an older result from overwriting a newer
        // one.
        if (loadTask != null && !loadTask.isDisposed()) {
            loadTask.dispose();
        }
        loadTask = io.reactivex.Observable.fromCallable((Callable<List<ClickAction>>) () -> AutoClickerDbHelper.getInstance().loadAll())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<List<ClickAction>>) data -> {
                    items = data;
                    loaded = true;
                    EventBus.getDefault().post(new ItemsLoadedEvent());
                }, (Consumer<Throwable>) e -> {
                    loaded = true;
                    EventBus.getDefault().post(new ItemsLoadedEvent());
                });
    }

    @Subscribe
    public void handleStreamSaveEvent(Stub streamUpdateEvent) {
        load();
    }

    public static class SingletonHolder {
        public static final ItemCache instance = new ItemCache();
    }
}
