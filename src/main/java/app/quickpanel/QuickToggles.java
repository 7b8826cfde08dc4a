/*
 * Keeps a panel of quick toggles (Wi-Fi, Bluetooth, airplane mode, mobile data, auto-rotation and
 * boost) in step with the system. bindItem draws each item and handleClick reacts to taps on it.
 * Changes arrive through the broadcast receiver, the config ContentObserver and the rotation and
 * mobile-data setting observers, and each one is reported as a single ToggleItem through
 * ToggleListener.onItemChanged. Wi-Fi state and name are cached in wifiState and ssid, and after
 * construction only updateWifiState refreshes them. register must run before handleClick, because
 * it creates the worker thread whose handler receives Wi-Fi taps, and each register should be
 * matched by one unregister.
 */
package app.quickpanel;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.R;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.anim.ExpInterpolator;
import app.boost.BoostPrefs;
import app.boost.BoostUtils;
import app.navbar.ToggleItem;
import app.resource.ids.WeakHandler;
import app.screen.SettingObserver;
import com.beyondsw.lib.common.unread.UnReadLayout;
import com.beyondsw.touchmaster.config.ConfigProvider;
import floatwindow.DeviceFlags;

import java.util.List;

public class QuickToggles implements Handler.Callback{
    public Context context;
    /**
     * Cached WifiManager.WIFI_STATE_* value that updateWifiState compares each fresh read against,
     * so listeners hear only real changes; it stays 0 (WIFI_STATE_DISABLING, drawn dimmed) when no
     * WifiManager exists.
     */
    public int wifiState;
    /**
     * Text shown for the Wi-Fi item when non-empty; updateWifiState resets it to null whenever the
     * state is not ENABLED, and bindItem then falls back to the item's label resource.
     */
    public String ssid;
    public WifiManager wifiManager;
    public ToggleListener listener;
    /**
     * Main-looper handler passed to the setting observers and used as the target of message 3 in
     * handleMessage.
     */
    public Handler mainHandler;
    public ContentObserver configObserver;
    public Animator rotationAnimator;
    public SettingObserver rotationObserver;
    public SettingObserver mobileDataObserver;
    /**
     * Recreated by every register and quit in unregister; workerHandler runs on its looper and
     * stays null until the first register.
     */
    public HandlerThread workerThread;
    public Handler workerHandler;
    // set while registering so that the first Wi-Fi state broadcast shows no toast
    public boolean wifiChanging;

    /**
     * Turns system broadcasts into item refreshes; the actions it handles are exactly the ones
     * register adds to the filter.
     */
    public BroadcastReceiver stateReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent!=null){
                String action=intent.getAction();
                if (action!=null){
                    switch (action){
                        case WifiManager.WIFI_STATE_CHANGED_ACTION:
                            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,0);
                            String s="WIFI_STATE_CHANGED_ACTION-2 wifiState="+wifiState;
                            // Only a final ENABLED or DISABLED state counts as settled. Example:
                            // right after register the first broadcast says ENABLED while
                            // wifiChanging is true, so updateWifiState(false) runs; a later
                            // ENABLED broadcast calls updateWifiState(true) and, if the state
                            // changed, makes the extra intentChange call there.
                            boolean wifiSettled=wifiState==WifiManager.WIFI_STATE_ENABLED||wifiState==WifiManager.WIFI_STATE_DISABLED;
                            updateWifiState(!wifiChanging&&wifiSettled);
                            // Cleared after every Wi-Fi state broadcast, so only the first one
                            // after register is muted.
                            wifiChanging=false;
                            break;
                        case BluetoothAdapter.ACTION_STATE_CHANGED:
                            int blueToothStatus = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                            // The Bluetooth item is refreshed on every broadcast, including the
                            // turning-on and turning-off states. The MediaSessionCompat.toast call
                            // runs only for STATE_ON or STATE_OFF, and MediaSessionCompat.isBluetoothOn()
                            // picks which of two resources it gets.
                            boolean settled=blueToothStatus==BluetoothAdapter.STATE_ON||blueToothStatus==BluetoothAdapter.STATE_OFF;
                            if (listener!=null){
                                listener.onItemChanged(ToggleItem.BLUETOOTH);
                            }
                            if (settled){
                                if (MediaSessionCompat.isBluetoothOn()){
                                    MediaSessionCompat.toast(QuickToggles.this.context,2131624016);
                                }else{
                                    MediaSessionCompat.toast(QuickToggles.this.context,2131624015);
                                }
                            }
                            break;
                        case ConnectivityManager.CONNECTIVITY_ACTION:
                            // Connectivity changes refresh the airplane item and re-check Wi-Fi;
                            // passing false keeps this path out of the intentChange branch of
                            // updateWifiState.
                            if (listener!=null){
                                listener.onItemChanged(ToggleItem.AIRPLANE);
                            }
                            updateWifiState(false);
                            break;
                        case WifiManager.NETWORK_STATE_CHANGED_ACTION:
                            // A network change can change the value read into ssid while the state
                            // stays ENABLED; updateWifiState picks that up through its ssid
                            // comparison.
                            dispatchWifiChange(QuickToggles.this,false);
                            break;
                    }
                }
            }
        }
    };
    /**
     * Seeds wifiState and ssid so bindItem has values before any broadcast arrives; the
     * WifiManager is looked up from the application context.
     */
    public QuickToggles(Context context, ToggleListener listener) {
        this.context = context;
        this.listener = listener;
        mainHandler=new Handler(Looper.getMainLooper(),this);
        wifiManager=(WifiManager)this.context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager!=null) {
            wifiState = wifiManager.getWifiState();
            ssid= MediaSessionCompat.wifiName(this.context);
        }
    }

    /**
     * Draws the item at pos into a recycled item view. The view must contain the
     * status_bar_latest_event_content text and the android.R.id.icon image, and for BOOST the view
     * must itself be an UnReadLayout or the cast throws.
     */
    public void bindItem(View itemView,int pos,List<ToggleItem> items){
        TextView textView=(TextView)itemView.findViewById(R.id.status_bar_latest_event_content);
        ImageView iconImageView=(ImageView)itemView.findViewById(android.R.id.icon);
        // Fewer than 8 items, for example 6, allow two-line labels; at 8 or more each label gets
        // one line ending in an ellipsis.
        if (items.size()<8){
            textView.setMaxLines(2);
        }else{
            textView.setMaxLines(1);
        }
        textView.setEllipsize(TextUtils.TruncateAt.END);
        ToggleItem item=items.get(pos);
        iconImageView.setImageResource(item.iconResId);
        if (item==ToggleItem.WIFI){
            String s="bindWifi,mWifiState="+wifiState+",ssid="+ssid;
            // DISABLING and DISABLED dim the icon; ENABLING, ENABLED and UNKNOWN show it at full
            // alpha, so a transitional or unknown state looks on.
            switch (wifiState) {
                case WifiManager.WIFI_STATE_DISABLING:
                case WifiManager.WIFI_STATE_DISABLED:
                    setIconEnabled(iconImageView,false);
                    break;
                case WifiManager.WIFI_STATE_ENABLING:
                case WifiManager.WIFI_STATE_ENABLED:
                case WifiManager.WIFI_STATE_UNKNOWN:
                    setIconEnabled(iconImageView,true);
                    break;
            }
            if (!TextUtils.isEmpty(ssid)){
                textView.setText(ssid);
            }else{
                textView.setText(item.labelResId);
            }
        }else if (item==ToggleItem.BLUETOOTH){
            setIconEnabled(iconImageView,MediaSessionCompat.isBluetoothOn());
            textView.setText(item.labelResId);
        }else if (item==ToggleItem.AIRPLANE){
            // A missing setting defaults to 0 and is shown as off.
            boolean airPlaneEnabled=Settings.System.getInt(iconImageView.getContext().getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;
            setIconEnabled(iconImageView,airPlaneEnabled);
            textView.setText(item.labelResId);
        }else if (item==ToggleItem.DATA){
            // mobile_data defaults to 1, so a device without the setting shows data as on.
            boolean dataEnabled=Settings.Secure.getInt(iconImageView.getContext()
                    .getContentResolver(), "mobile_data", 1) == 1;
            setIconEnabled(iconImageView,dataEnabled);
            textView.setText(item.labelResId);
        }else if (item==ToggleItem.ROTATION){
            boolean autoRotate=MediaSessionCompat.isAutoRotate(iconImageView.getContext());
            setIconEnabled(iconImageView,autoRotate);
            textView.setText(item.labelResId);
        }else if (item==ToggleItem.BOOST){
            textView.setText(context.getResources().getString(item.labelResId));
            UnReadLayout unReadLayout=(UnReadLayout)itemView;
            // The badge is hidden whenever BoostUtils.shouldShowNotice is false, which also clears
            // it from a recycled view that showed it before.
            if (BoostUtils.shouldShowNotice(context)){
                unReadLayout.setText(context.getString(2131624020));
                unReadLayout.setType(2);
                unReadLayout.show();
            }else{
                unReadLayout.hide();
            }
        }else{
            textView.setText(context.getResources().getString(item.labelResId));
        }
    }

    /**
     * Alpha is the only on/off cue here: 1 means on, 0.5 means off.
     */
    public final void setIconEnabled(View iconImageView, boolean enabled) {
        iconImageView.setAlpha(enabled?1f:0.5f);
    }

    /**
     * Created once and cached, so register and unregister give the resolver the same instance;
     * unregister could not remove a different one.
     */
    public final ContentObserver getConfigObserver() {
        if (configObserver==null){
            configObserver=new ContentObserver(new Handler(Looper.getMainLooper())) {
                @Override
                public void onChange(boolean selfChange, Uri uri) {
                    // URIs under IGNORED_URI are skipped. Any other URI needs at least two path
                    // segments, read as key and value; for example, segments [boost_last_time,
                    // 1700] give the key boost_last_time. Shorter paths are dropped.
                    if (!uri.toString().startsWith(ConfigProvider.IGNORED_URI.toString())){
                        List<String> segs=uri.getPathSegments();
                        if (segs!=null&&segs.size()>=2) {
                            String key=segs.get(0);
                            String value=segs.get(1);
                            dispatchConfigChange(QuickToggles.this,key,value);
                        }
                    }
                }
            };
        }
        return configObserver;
    }

    /**
     * The value is not used; only the key decides what gets refreshed.
     */
    public static void dispatchConfigChange(QuickToggles toggles, String key, Object value) {
        toggles.onPrefChanged(key);
    }

    /**
     * Only these two boost keys trigger a refresh; every other key is ignored.
     */
    public final void onPrefChanged(String key) {
        if ("boost_last_time".equals(key)
                ||"boost_strong_notice_last_click".equals(key)){
            notifyBoostChanged();
        }
    }

    public final void notifyBoostChanged() {
        if (listener!=null){
            listener.onItemChanged(ToggleItem.BOOST);
        }
    }

    public static void dispatchWifiChange(QuickToggles toggles, boolean intentChange) {
        toggles.updateWifiState(intentChange);
    }

    /**
     * Reads the live state, and only when it is ENABLED reads a new ssid through
     * MediaSessionCompat.wifiName; otherwise ssid becomes null. Listeners hear of it only if the state or
     * ssid differs from the cache, so repeated broadcasts do nothing. Example: cache ENABLED with
     * a name, live DISABLED → the cache becomes DISABLED/null and WIFI is reported. With
     * intentChange true, a change also leads to one of two MediaSessionCompat.toast calls, chosen by
     * isWifiEnabled. Nothing happens without a WifiManager.
     */
    public final void updateWifiState(boolean intentChange) {
        if (wifiManager!=null){
            int status=wifiManager.getWifiState();
            String ssid=null;
            if (status==WifiManager.WIFI_STATE_ENABLED){
                ssid=MediaSessionCompat.wifiName(context);
            }
            if (status!=wifiState||!TextUtils.equals(ssid,this.ssid)){
                this.wifiState=status;
                this.ssid=ssid;
                if (listener!=null) {
                    listener.onItemChanged(ToggleItem.WIFI);
                }
                if (intentChange) {
                    WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    boolean wifiEnabled = wifi != null && wifi.isWifiEnabled();
                    if (wifiEnabled) {
                        MediaSessionCompat.toast(context, 2131624361);
                    } else {
                        MediaSessionCompat.toast(context, 2131624360);
                    }
                }
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // handleClick posts messages 1 and 2 to workerHandler, so MediaSessionCompat.setWifi(context, …)
        // runs on the worker thread. Message 1 (sent when Wi-Fi was neither enabled nor enabling)
        // passes true and queues message 3 on mainHandler after 100 ms; message 2 passes false and
        // queues it at once. Message 3 calls updateWifiState(false). Every message is reported as
        // handled.
        switch (msg.what){
            case 1:
                MediaSessionCompat.setWifi(context,true);
                Message msg2=mainHandler.obtainMessage(3);
                mainHandler.sendMessageDelayed(msg2,100);
                break;
            case 2:
                MediaSessionCompat.setWifi(context,false);
                mainHandler.obtainMessage(3).sendToTarget();
                break;
            case 3:
                updateWifiState(false);
                break;
        }
        return true;
    }

    /**
     * Items without a branch here, such as AIRPLANE and DATA, always return false.
     */
    public boolean handleClick(ToggleItem item,View view) {
        if (item==ToggleItem.WIFI){
            // A Wi-Fi tap only queues a message on workerHandler, so register must have run first.
            // Enabled or enabling sends 2 and returns true; any other state sends 1 and returns
            // false.
            WifiManager wifiManager=(WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager==null){
                return false;
            }
            final int wifiState=wifiManager.getWifiState();
            if (wifiState == WifiManager.WIFI_STATE_ENABLED || wifiState == WifiManager.WIFI_STATE_ENABLING) {
                workerHandler.obtainMessage(2).sendToTarget();
                return true;
            } else {
                workerHandler.obtainMessage(1).sendToTarget();
                return false;
            }
        }else if (item==ToggleItem.BLUETOOTH){
            // Returns false when DeviceFlags.isSupported() or MediaSessionCompat.isBluetoothOn() is false;
            // otherwise it calls MediaSessionCompat.setBluetooth(false) and returns true.
            if (!DeviceFlags.isSupported()){
                return false;
            }
            boolean enabled=MediaSessionCompat.isBluetoothOn();
            if (!enabled) {
                return false;
            }
            MediaSessionCompat.setBluetooth(false);
            return true;
        }else if (item==ToggleItem.ROTATION){
            // A tap while the spin is running is swallowed and reported as handled, so spins never
            // overlap.
            if (rotationAnimator!=null&&rotationAnimator.isRunning()){
                return true;
            }
            // When MediaSessionCompat.canWriteSettings(context) is false, nothing animates and the tap returns
            // false.
            if (!MediaSessionCompat.canWriteSettings(context)){
                return false;
            }
            float from=view.getRotation();
            boolean enabled=false;
            try{
                // getInt without a default throws when the setting is missing; the catch then
                // leaves enabled false.
                int s = Settings.System.getInt(context.getContentResolver(),
                        Settings.System.ACCELEROMETER_ROTATION);
                enabled=s == 1;
            }catch (Throwable e){

            }
            // Spins one full turn from the current angle: toward -360 when auto-rotate reads on,
            // toward +360 otherwise. For example, a view at 0 with it on goes from 0 to -360 over
            // 1500 ms. AutoRotateListener receives the value read before the spin.
            rotationAnimator=ObjectAnimator.ofFloat(view,View.ROTATION,from,enabled?-360:360);
            rotationAnimator.setDuration(1500);
            rotationAnimator.setInterpolator(ExpInterpolator.INSTANCE);
            rotationAnimator.addListener(new AutoRotateListener(this,enabled));
            rotationAnimator.start();
            return true;
        }else if (item==ToggleItem.BOOST){
            // A tap while the badge shows records the time through BoostPrefs and hides the badge;
            // a boost tap always returns false.
            UnReadLayout unReadLayout=(UnReadLayout)view;
            if (unReadLayout.isShowing()){
                BoostPrefs.setStrongNoticeLastClick(System.currentTimeMillis());
                unReadLayout.hide();
            }
            return false;
        }
        return false;
    }

    public void register() {
        // Set before registering because the Wi-Fi state broadcast is sticky and arrives right
        // after registration.
        wifiChanging=true;
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // Registration failures are swallowed, which leaves that source without updates.
        try{
            context.registerReceiver(stateReceiver, filter);
        }catch(Throwable e){

        }
        try{
            context.getContentResolver().registerContentObserver(ConfigProvider.CONTENT_URI,true,getConfigObserver());
        }catch (Throwable e){

        }
        // The setting observers are created once and reused across register calls; their callbacks
        // arrive on mainHandler.
        if (rotationObserver==null){
            rotationObserver=new RotationObserver(this,context,Settings.System.ACCELEROMETER_ROTATION,mainHandler);
        }
        rotationObserver.register();
        if (mobileDataObserver==null){
            mobileDataObserver=new MobileDataObserver(this,context,"mobile_data",mainHandler,true);
        }
        mobileDataObserver.register();
        // Each register starts a new thread and only the latest one is quit, so register and
        // unregister must alternate.
        workerThread=new HandlerThread("wifi_settings");
        workerThread.start();
        workerHandler=new WeakHandler<>(this,workerThread.getLooper());
    }

    /**
     * Mirrors register and swallows failures. The setting observers are removed through their
     * resolver fields. workerThread is null until register runs, so unregister must follow it.
     * quitSafely lets already-queued worker messages finish before the thread ends.
     */
    public void unregister() {
        try{
            context.unregisterReceiver(stateReceiver);
        }catch (Throwable e){

        }
        try{
            context.getContentResolver().unregisterContentObserver(getConfigObserver());
        }catch (Throwable e){

        }
        if (rotationObserver!=null){
            rotationObserver.contentResolver.unregisterContentObserver(rotationObserver);
        }
        if (mobileDataObserver!=null){
            mobileDataObserver.contentResolver.unregisterContentObserver(mobileDataObserver);
        }
        workerThread.quitSafely();
    }

    public void onPause() {

    }

    /**
     * Names an item that may need redrawing; it can fire when nothing visible changed, such as for
     * BLUETOOTH on every state broadcast.
     */
    public interface ToggleListener{
        void onItemChanged(ToggleItem item);
    }
}
