/*
 * Sends content change notifications to TouchDotController. URIs under ConfigProvider.CONFIG_URI
 * go to applySetting, with their second path segment as the key. Other URIs need at least two
 * segments, read as key and value; for example, segments [a, b] give key a and value b.
 */
package app.navbar;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.beyondsw.touchmaster.config.ConfigProvider;

import java.util.List;

public class SettingsObserver extends ContentObserver {

	public final TouchDotController panel;

	public SettingsObserver(TouchDotController panel, Handler handler) {
		super(handler);
		this.panel = panel;
	}
	
	@Override
	public void onChange(boolean flag, Uri uri) {
		String uriStr=uri.toString();
		if(uriStr.startsWith(ConfigProvider.CONFIG_URI.toString())){
			String key = uri.getPathSegments().get(1);
			this.panel.applySetting(key);
			return;
		}
		List<String> segs = uri.getPathSegments();
		if (segs != null) {
			if(segs.size()<2){
				return;
			}
			String key = segs.get(0);
			String value = segs.get(1);
			this.panel.onSettingChanged(key, value);
		}
	}
}
