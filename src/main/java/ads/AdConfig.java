/*
 * Holds remote ad settings in a shared concurrent map and decides whether ads may be shown.
 * loadConfig, run as a background task by loadConfigAsync, parses the remote JSON string and
 * copies each top-level key into config. getInt and getString read from the map with defaults, so
 * every check falls back to its default until loading has finished. canShowAd applies a fixed
 * sequence of checks and returns false at the first one that fails.
 */
package ads;

import android.text.TextUtils;

import app.billing.BillingManager;
import app.prefs.Prefs;
import app.prefs.Settings2;
import app.remoteconfig.RemoteConfig;
import app.screen.DeviceInfo;

import com.beyondsw.touchmaster.app.TouchApp;

import app.core.SharedHolder;

import init.AdNetworkInitListener;

import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class AdConfig {

    public static final Map<String, Object> config = new ConcurrentHashMap<>();

    /**
     * Accepts Integer values or anything whose toString parses as an int, for example the string
     * "30"; missing keys, nulls and unparsable text give defVal.
     */
    public static int getInt(String key, int defVal) {
        if (config.containsKey(key)) {
            Object value = config.get(key);
            if (value instanceof Integer) {
                return (Integer) value;
            } else if (value != null) {
                try {
                    return Integer.parseInt(value.toString());
                } catch (NumberFormatException ignore) {
                }
            }
        }
        return defVal;
    }

    /**
     * Only String values are returned; a number stored under the key gives defVal.
     */
    public static String getString(String key, String defVal) {
        if (config.containsKey(key)) {
            Object value = config.get(key);
            if (value instanceof String) {
                return (String) value;
            }
        }
        return defVal;
    }

    public static void loadConfig() {
        String json = RemoteConfig.getString("ad_config_new", null);
        JSONObject jsonObject = null;
        // Empty or invalid JSON leaves config unchanged; keys are only added or overwritten, never
        // removed, so values from an earlier load persist.
        if (!TextUtils.isEmpty(json)) {
            try {
                jsonObject = new JSONObject(json);
            } catch (JSONException ignore) {
            }
            if (jsonObject != null) {
                Iterator iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();

                    config.put(key, jsonObject.opt(key));
                }
            }
        }

    }

    public static boolean canShowAdDefault() {
        return canShowAd(false);
    }

    /**
     * exempt only skips the recent-install check; every other check still applies.
     */
    public static boolean canShowAd(boolean exempt) {

        boolean vip=BillingManager.getInstance().hasAnyVip();
        if (vip) return false;
        //是否初始化
        if (!AdNetworkInitListener.initialized) return false;
        //是否订阅用户
        boolean subscribed = BillingManager.getInstance().hasAnyVip();
        if (subscribed) return false;


        int ad_open = getInt("ad_open", 1);
        if (ad_open == 0) {
            return false;
        }

        //是否在ip黑名单中
        String ip = SharedHolder.InstanceHolder.instance.getIp();
        if (!TextUtils.isEmpty(ip)) {
            String ip_blacklist = getString("ad_ip_blacklist", "");
            String[] strIps = null;
            if (!TextUtils.isEmpty(ip_blacklist)) {
                // Entries are compared exactly, with no trimming, so in "x, y" the second entry
                // keeps its leading space and matches only an IP that starts with a space.
                strIps = ip_blacklist.split(",");
            }
            boolean found = false;
            if (strIps != null) {
                for (String str : strIps) {
                    if (ip.equals(str)) {
                        found = true;
                        break;
                    }
                }
            }
            if (found) {
                return false;
            }
        }


        if (!exempt && isInstallRecent()) {
            return false;
        }

        //是否中概率
        int randomNo = Prefs.getInt("ad_random_no", -1);
        // The draw from 0..99 is made once and stored, so a device keeps the same bucket; with
        // ad_probability 30 a stored 42 fails 42 < 30 and blocks ads, while the default 100 lets
        // every draw through.
        if (randomNo == -1) {
            Random r = new Random();
            randomNo = r.nextInt(100);
            Settings2.setInt("ad_random_no", randomNo);
        }
        int probability = getInt("ad_probability", 100);
        if (!(randomNo < probability)) {
            return false;
        }


        //应用版本是否允许显示广告
        int[] noAdVer = null;
        String noAdVerStr = getString("no_ad_ver", null);
        if (noAdVerStr != null) {
            // A single non-numeric entry, for example "12,abc", discards the whole list and skips
            // this check.
            boolean parsed = true;
            String[] ary = noAdVerStr.split(",");
            if (ary != null && ary.length > 0) {
                noAdVer = new int[ary.length];
                for (int i = 0; i < ary.length; i++) {
                    try {
                        noAdVer[i] = Integer.parseInt(ary[i]);
                    } catch (NumberFormatException e) {
                        parsed = false;
                        break;
                    }
                }
            }
            if (!parsed) {
                noAdVer = null;
            }
        }
        if (noAdVer != null) {
            boolean allow = true;
            for (int i : noAdVer) {
                // Ads are blocked here only if the list contains exactly 405008.
                if (405008 == i) {
                    allow = false;
                    break;
                }
            }
            if (!allow) {
                return false;
            }
        }


        //应用SIM卡国家是否允许显示广告
        String noAdCtStr = getString("no_ad_ct", null);
        String[] noAdCountriesAry = null;
        if (noAdCtStr != null) {

            noAdCountriesAry = noAdCtStr.split(",");
        }
        if (noAdCountriesAry != null) {
            boolean allow = true;
            // A null SIM country never matches, so the check passes in that case.
            String simcountry = DeviceInfo.getSimCountryIso(TouchApp.appContext);
            for (String country : noAdCountriesAry) {
                if (simcountry != null && simcountry.equals(country)) {
                    allow = false;
                    break;
                }
            }
            if (!allow) {
                return false;
            }
        }

        return true;
    }

    public static void loadConfigAsync() {

        synchronized (AdConfig.class) {
            // The lock keeps concurrent callers from starting two loads; a new load starts only
            // when no disposable exists or it is disposed.
            if (disposable == null || disposable.isDisposed()) {
                disposable = Observable.fromCallable(new Callable<Object>() {
                    @Override
                    public Object call() throws Exception {
                        loadConfig();
                        return "";
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // errors are ignored
                    }
                });
            }
        }
    }

    public static Disposable disposable;

    /**
     * The default window is 24 hours; an app first installed 10 hours ago is still recent and gets
     * no ads unless exempt.
     */
    public static boolean isInstallRecent() {
        int hour = getInt("min_show_ad_time_install", 24);
        long INSTALL_PERIOD = TimeUnit.HOURS.toMillis(hour);
        long installTime = DeviceInfo.getFirstInstallTime(TouchApp.appContext);
        return System.currentTimeMillis() - installTime < INSTALL_PERIOD;
    }

    public static boolean isFullAdTooSoon() {
        int minute = getInt("full_ad_min_interval", 5);
        long FULL_AD_PERIOD = TimeUnit.MINUTES.toMillis(minute);
        long lastShownTime = Prefs.getLong("last_full_ad_show_time", 0);
        // Inclusive test with a 5-minute default; with no stored time the default of 0 makes the
        // gap large and the result false.
        return System.currentTimeMillis() - lastShownTime <= FULL_AD_PERIOD;
    }


}
