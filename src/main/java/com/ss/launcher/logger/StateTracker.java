/*
 * Tracks the headset plug state, the connected Wi-Fi SSID and the registered cell's id and area
 * code, which Logger stamps on each record and scores against. Listening is counted per Activity:
 * the first onCreate registers the headset and connectivity receivers and a cell-location
 * listener, then takes a first reading, and the last onDestroy unregisters them. Broadcasts and
 * cell changes post updateState to the handler, which rereads the values and posts the callback
 * given to setOnStateChanged when something changed.
 */
package com.ss.launcher.logger;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import java.util.LinkedList;
import java.util.List;

public class StateTracker {
	private int cid, lac;
	private String ssid;
	private Context context;
	private Handler handler;
	private boolean headset;
	private boolean disableLocation;
	private Runnable callback;
	private LinkedList<Activity> clients = new LinkedList<>();

	public StateTracker(Context context, Handler handler) {
		// Receivers are registered on the application context, so they stay in place until the
		// last client leaves, whichever Activity registered them.
		this.context = context.getApplicationContext();
		this.handler = handler;
	}

	/**
	 * Returns a value only when some network is connected and WifiManager reports a non-empty
	 * SSID. Otherwise it returns null, and Log then compares cells instead.
	 */
	private String detectCurrentSsid() {
		NetworkInfo info = getConnectedNetworkInfo();

		if (info == null)
			return null;

		WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo winfo = wm.getConnectionInfo();

		if (winfo == null || TextUtils.isEmpty(winfo.getSSID()))
			return null;

		return winfo.getSSID();
	}

	/**
	 * Below M only the Wi-Fi network is checked. From M on, the first connected network of any
	 * type is returned.
	 */
	private NetworkInfo getConnectedNetworkInfo() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info;

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (info != null && info.isConnected())
				return info;
		} else {
			Network[] ns = cm.getAllNetworks();
			if (ns != null)
				for (int i = 0; i < ns.length; i++) {
					info = cm.getNetworkInfo(ns[i]);
					if (info != null && info.isConnected())
						return info;
				}
		}

		return null;
	}

	private final BroadcastReceiver headsetListener = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A "state" extra of 1 means plugged. The callback is posted only on a real change, so
			// repeated broadcasts with the same state do nothing.
			boolean plugged = intent.getIntExtra("state", 0) == 1;
			if (plugged != headset) {
				headset = plugged;

				if (callback != null)
					handler.post(callback);
			}
		}
	};

	private final BroadcastReceiver wifiStateListener = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The receiver reads nothing itself. The rereading is deferred to the handler, the
			// same as for cell changes.
			handler.post(updateState);
		}
	};

	private final PhoneStateListener cellLocationListener = new PhoneStateListener() {
		@Override
		public void onCellLocationChanged(CellLocation location) {
			handler.post(updateState);
		}
	};

	private Runnable updateState = new Runnable() {
		@Override
		public void run() {
			String newSsid = detectCurrentSsid();
			boolean locationChanged = false;

			// A change of SSID also counts as a location change.
			if (!TextUtils.equals(ssid, newSsid)) {
				ssid = newSsid;
				locationChanged = true;
			}

			if (!disableLocation)
				try {
					TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

					// On API 17 and up, only the first registered cell is used: CI and TAC for
					// LTE, CID and LAC for GSM. Other cell types leave cid and lac as they were
					// but still end the loop. A found LTE or GSM cell always marks a change, even
					// when the values match.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
						List<CellInfo> cis = tm.getAllCellInfo();
						if (cis != null)
							// only the first registered cell is considered
							for (CellInfo info : cis)
								if (info.isRegistered()) {
									if (info instanceof CellInfoLte) {
										cid = ((CellInfoLte) info).getCellIdentity().getCi();
										lac = ((CellInfoLte) info).getCellIdentity().getTac();
										locationChanged = true;
									} else if (info instanceof CellInfoGsm) {
										cid = ((CellInfoGsm) info).getCellIdentity().getCid();
										lac = ((CellInfoGsm) info).getCellIdentity().getLac();
										locationChanged = true;
									}
									break;
								}
					} else {
						// The older API path sets values and marks a change only when they differ.
						CellLocation cl = tm.getCellLocation();
						if (cl instanceof GsmCellLocation)
							if (cid != ((GsmCellLocation) cl).getCid() || lac != ((GsmCellLocation) cl).getLac()) {
								cid = ((GsmCellLocation) cl).getCid();
								lac = ((GsmCellLocation) cl).getLac();
								locationChanged = true;
							}
					}
				} catch (SecurityException e) {
				}

			if (locationChanged && callback != null)
				handler.post(callback);
		}
	};

	/**
	 * After this, cid and lac keep whatever values they last held.
	 */
	public void disableLocationTracking() {
		disableLocation = true;
	}

	public int getCid() {
		return cid;
	}

	public int getLac() {
		return lac;
	}

	public String getWifiSsid() {
		return ssid;
	}

	public boolean isHeadsetPlugged() {
		return headset;
	}

	public void onCreate(Activity client) {
		clients.add(client);

		// Registration happens only for the first client. Adding the same Activity twice counts it
		// twice.
		if (clients.size() == 1) {
			context.registerReceiver(headsetListener, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
			context.registerReceiver(wifiStateListener, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

			try {
				((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).listen(cellLocationListener, PhoneStateListener.LISTEN_CELL_LOCATION);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The first reading runs at once on the caller's thread, not through the handler.
			updateState.run();
		}
	}

	public void onDestroy(Activity client) {
		clients.remove(client);

		if (clients.size() == 0) {
			context.unregisterReceiver(headsetListener);
			context.unregisterReceiver(wifiStateListener);

			try {
				((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).listen(cellLocationListener, PhoneStateListener.LISTEN_NONE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Posts the callback unconditionally, whether or not anything changed.
	 */
	public void runCallback() {
		if (handler != null && callback != null)
			handler.post(callback);
	}

	/**
	 * Only one callback is held; setting a new one replaces the previous one.
	 */
	public void setOnStateChanged(Runnable callback) {
		this.callback = callback;
	}
}
