/*
 * The Application. Its constructor publishes the statics that other classes read while they
 * load; onCreate starts the parts of the app.
 */
package com.beyondsw.touchmaster.app;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import com.beyondsw.touchmaster.config.ConfigProvider;
import com.beyondsw.touchmaster.service.TouchService;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.billing.BillingManager;
import app.doodle.pen.DoodlePenHolder;
import app.keepalive.KeepAliveConfig;
import app.keepalive.KeepAliveManager;
import app.language.LanguageConfig;
import app.language.LanguageObserver;
import app.navbar.TouchDotController;
import app.prefs.AppHelper;
import app.prefs.Settings2;
import app.resource.ids.AppLifecycleMonitor;
import app.startup.AppListLoader;
import app.startup.OnePixelSwitch;
import app.startup.ScreenStateReceiver;
import app.startup.SdkInitTask;
import app.startup.ServiceInitTask;

public class TouchApp extends DoodlePenHolder {
    public static TouchApp instance;
    public static Context application;
    public static Context context;

    public TouchApp() {
        instance = this;
        application = this;
        context = this;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Context c() {
        return appContext;
    }

    /** The analytics object that FirebaseTracker and the screen recorder log to. */
    public FirebaseAnalytics analytics;

    public FirebaseAnalytics getAnalytics() {
        return analytics;
    }

    /** A rotation or screen-size change re-docks the dot on the new screen. */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        TouchDotController.getInstance().onConfigChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // SDKs and remote config, keep-alive, service watchdog, billing, app list, language.
        analytics = FirebaseAnalytics.getInstance(this);
        new SdkInitTask(this).run();
        KeepAliveConfig.KeepAliveConfigBuilder keepAlive = new KeepAliveConfig.KeepAliveConfigBuilder();
        keepAlive.keepAlive = true;
        keepAlive.listener = new OnePixelSwitch(this);
        KeepAliveManager.InstanceHolder.instance.init(this, new KeepAliveConfig(keepAlive));
        KeepAliveManager.InstanceHolder.instance.startKeepAlive();
        ScreenStateReceiver.register(this);
        BillingManager.getInstance().init(this);
        AppLifecycleMonitor.getInstance().addListener(BillingManager.getInstance());
        AppListLoader.Instance.instance.loadApps(this);
        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        packageFilter.addDataScheme("package");
        registerReceiver(AppListLoader.Instance.instance.packageChangeReceiver, packageFilter);
        getContentResolver().registerContentObserver(ConfigProvider.CONTENT_URI, true,
                new LanguageObserver(new LanguageConfig(), new Handler(Looper.getMainLooper())));
        // The language picked in the settings, for the texts of the dot, the menu and the screens.
        AppHelper.setLanguage(this, Settings2.getLang());
        if (Settings2.isAppSwitch()) {
            TouchService.start(this);
        }
        // The floating dot, the menu and the edge gestures, built on the main thread.
        new Handler(Looper.getMainLooper()).post(new ServiceInitTask(this));
    }
}
