/*
 * Keeps up to eight favourite-activity shortcut slots in one shared instance, and slot i matches
 * favKeys[i]. loadIcons turns each slot's stored flattened component name into a ComponentName,
 * asks the PackageManager for that activity's icon and records each success in loadedIcons and
 * loadedComponents. setComponent and setIcon put caller-chosen overrides into the separate custom
 * maps. The maps are concurrent because loadIcons fills them from the thread that runs its
 * callable while other code may read them. When the load is done, ShortcutMarker tells an open
 * favourites page.
 */
package app.shortcut;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;

import app.prefs.Settings2;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.beyondsw.touchmaster.app.TouchApp;

import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

public class ShortcutManager {
    /**
     * Stored by setIcon in place of a null icon, because ConcurrentHashMap rejects null values.
     */
    public static final Drawable defaultIcon=new ColorDrawable(Color.TRANSPARENT);
    /**
     * Stored by setComponent in place of a null component, for the same reason.
     */
    public static final ComponentName emptyComponent=new ComponentName("","");
    public  final ConcurrentHashMap<Integer,Drawable> loadedIcons =new ConcurrentHashMap<>();
    public  final ConcurrentHashMap<Integer,Drawable> customIcons=new ConcurrentHashMap<>();
    public  final ConcurrentHashMap<Integer,ComponentName> loadedComponents=new ConcurrentHashMap<>();
    public  final ConcurrentHashMap<Integer,ComponentName> customComponents=new ConcurrentHashMap<>();
    public PackageManager packageManager;
    public static final String[] favKeys={"fav1","fav2","fav3","fav4","fav5","fav6","fav7","fav8"};
    private ShortcutManager(){
        this.packageManager=TouchApp.c().getPackageManager();
    }

    /**
     * Holder idiom: the JVM creates instance once, when getInstance first touches this class.
     */
    public static class InstanceHolder{
        public static ShortcutManager instance=new ShortcutManager();
    }

    public static ShortcutManager getInstance(){
        return InstanceHolder.instance;
    }
    // Loads the saved favourite activities and their icons in the background
    public void loadIcons(){
        Observable.fromCallable(new Callable<Object>() {
            @Override
            public Object call() {
                // Raises the priority of whichever thread runs this callable.
                Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
                for(int i=0;i<favKeys.length;i++){
                    String pair= Settings2.getString(favKeys[i],"");
                    // Empty or unparsable entries leave the slot out of both loaded maps.
                    if(!TextUtils.isEmpty(pair)){
                        ComponentName componentName= ComponentName.unflattenFromString(pair);
                        if(componentName!=null){
                            try {
                                // Throws when the activity no longer exists; the catch skips that
                                // slot and the loop continues.
                                Drawable d=packageManager.getActivityIcon(componentName);
                                if(d!=null) {
                                    loadedIcons.put(i,d);
                                    loadedComponents.put(i,componentName);
                                }

                            }catch (Throwable t){
                            }
                        }

                    }
                        }
                        return new Object();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // An open favourites page takes the loaded slots (FavoritesPanel.handleCacheEvent).
                EventBus.getDefault().post(new ShortcutMarker());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable t) throws Exception {
            }
        });
    }
    public void setComponent(int index,ComponentName componentName){
        if(componentName==null){
            customComponents.put(index,emptyComponent);
        }else{
            customComponents.put(index,componentName);
        }

    }
    /**
     * For example, setIcon(3, null) stores defaultIcon under key 3.
     */
    public void setIcon(int index,Drawable icon){
        if(icon==null){
            customIcons.put(index,defaultIcon);
        }else{
            customIcons.put(index,icon);
        }
    }

}
