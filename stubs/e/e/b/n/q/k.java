/*
 * Stand-in for Firebase Remote Config's ConfigGetParameterHandler, under the names RemoteConfig
 * calls (Firebase is not served): a the fetched-and-activated values (the stand-in's fetch never
 * brings any), b the defaults; static a/b read a Long or String from one of them, or null.
 */
package e.e.b.n.q;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class k {
    public final Map<String, String> a = new ConcurrentHashMap<>();
    public final Map<String, String> b = new ConcurrentHashMap<>();

    public static Long a(Map<String, String> cache, String key) {
        String value = cache.get(key);
        if (value == null) {
            return null;
        }
        try {
            return Long.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static String b(Map<String, String> cache, String key) {
        return cache.get(key);
    }

    public static void a(String key, String type) {
        Log.w("FirebaseRemoteConfig", "No value of type '" + type + "' exists for parameter key '" + key + "'.");
    }
}
