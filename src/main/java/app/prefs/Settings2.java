/*
 * Reads and writes named settings in the shared "config" preferences, with a fixed default for
 * each key. Every setter saves with apply and then fires a ContentResolver change notification.
 * The notification URI carries the key, plus the new value for writes, under ConfigProvider's
 * change or remove base URI, so observers of that provider see the update. Each access first calls
 * Prefs.ensureInitialized, because Prefs.prefs stays null until an application context exists.
 */
package app.prefs;

import android.net.Uri;
import android.support.v4.media.session.MediaSessionCompat;

import com.beyondsw.touchmaster.app.TouchApp;
import com.beyondsw.touchmaster.config.ConfigProvider;

public class Settings2 {

    public static float getFloatPref(String key,float defVal){
        Prefs.ensureInitialized();
        return Prefs.prefs.getFloat(key,defVal);
    }

    public static String getAssistantAction() {
        // The default is the name of SCREEN_CAP, matching how GestureAction values are stored by
        // name.
        return getString("assistant_action", GestureAction.SCREEN_CAP.name());
    }
    public static void setSyvaTraShowTime(long time) {
        setLong("score_guide_show_time",time);
    }
    public static void removeSetting(String keyName) {
        Prefs.ensureInitialized();
        // Notifies on REMOVE_URI with only the key, since a removal has no value to encode.
        Prefs.prefs.edit().remove(keyName).apply();
        Uri uri = Uri.withAppendedPath(ConfigProvider.REMOVE_URI, keyName);
        TouchApp.getAppContext().getContentResolver().notifyChange(uri, null);
    }
    public static void setInt(String keyName, int value) {
        Prefs.ensureInitialized();
        Prefs.prefs.edit().putInt(keyName, value).apply();
        // apply updates the in-memory preferences at once and writes to disk later, so this
        // notification can go out before the disk write finishes.
        notifyChanged(keyName, value);
    }
    public static void setLong(String keyName, long value) {
        Prefs.ensureInitialized();
        Prefs.prefs.edit().putLong(keyName, value).apply();
        notifyChanged(keyName, value);
    }
    public static void notifyChanged(String keyName, Object value) {
        // Builds CHANGE_URI/key, then appends the string that MediaSessionCompat.valueText returns for the
        // value as one more segment, so a single URI carries both the key and the new value.
        Uri baseValue = Uri.withAppendedPath(ConfigProvider.CHANGE_URI, keyName);
        Uri uri = Uri.withAppendedPath(baseValue, MediaSessionCompat.valueText(value));
        TouchApp.getAppContext().getContentResolver().notifyChange(uri, null);
    }
    public static void setBoolean(String keyName, boolean value) {
        Prefs.ensureInitialized();
        Prefs.prefs.edit().putBoolean(keyName, value).apply();
        notifyChanged(keyName, value);
    }
    public static void setMusicEnabled(boolean musicEnabled) {
        setBoolean("music_enable", musicEnabled);
    }
    public static boolean isMusicEnabled() {
        return Prefs.getBoolean("music_enable", true);
    }
    public static boolean isShowNc() {
        return Prefs.getBoolean("show_nc", true);
    }
    public static int getCapAction() {
        return Prefs.getInt("cap_action", 1);
    }
    public static void setFloat(String key,float value){
        Prefs.ensureInitialized();
        Prefs.prefs.edit().putFloat(key,value).apply();
        notifyChanged(key,value);
    }
    public static void setString(String key,String value){
        Prefs.ensureInitialized();
        Prefs.prefs.edit().putString(key,value).apply();
        notifyChanged(key,value);
    }
    public static int getScreenshotCount(){
        return Prefs.getInt("screenshot_cnt",0);
    }
    public static String getCapSaveFormat(){
        return getString("cap_save_format","JPEG");
    }
    public static boolean isAutoRunEnabled(){
        return Prefs.getBoolean("auto_run_enabled",true);
    }
    /**
     * Tap, double-tap and long-press actions are stored as GestureAction names. Double-tap and
     * long-press default to NONE, and tap defaults to FLOAT_MENU.
     */
    public static String getDotDoubleAction(){
        return Settings2.getString("dot_double_action", GestureAction.NONE.name());
    }
    public static int getDotFeedback(){
        return Prefs.getInt("dot_feedback",0);
    }
    public static boolean isCaptureSound() {
        return Prefs.getBoolean("capture_sound",false);
    }
    public static boolean isStablePos(){
        return Prefs.getBoolean("stable_pos",false);
    }
    public static boolean isCapNc(){
        return Prefs.getBoolean("cap_nc",false);
    }
    public static String getDotLongAction(){
        return Settings2.getString("dot_long_action",GestureAction.NONE.name());
    }
    public static int getCapSaveQuality(){
        return Prefs.getInt("cap_save_quality",100);
    }
    public static int getMenuBgAlpha(){
        return Prefs.getInt("menu_bg_alpha",237);
    }
    public static boolean isAssistantHide(){
        return Prefs.getBoolean("assistant_hide", false);
    }
    public static boolean isAssistant() {
        return Prefs.getBoolean("assistant",false);
    }
    public static String  getDotTapAction(){
        return Settings2.getString("dot_tap_action",GestureAction.FLOAT_MENU.name());
    }
    /**
     * The value must be stored with setFloat, because SharedPreferences.getFloat fails on a value
     * of another type. The default is 0.2.
     */
    public static float getDoubleClickTimeout(){
        return Settings2.getFloatPref("doubleclick_timeout",0.2F);
    }
    public static boolean isAppSwitch(){
        return Prefs.getBoolean("app_switch", true);
    }
    /**
     * Reads the same "capture_sound" key as isCaptureSound, so the two always return the same
     * value.
     */
    public static boolean isCaptureSoundEnabled(){
        return Prefs.getBoolean("capture_sound",false);
    }
    public static String getLang(){
        // Returns "auto" when unset, which AppHelper.setLanguage treats as following the system
        // locale.
        return getString("lang", "auto");
    }
    public static String getString(String keyName, String defValue) {
        Prefs.ensureInitialized();
        return Prefs.prefs.getString(keyName, defValue);
    }

}
