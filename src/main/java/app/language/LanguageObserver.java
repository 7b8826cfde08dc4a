/*
 * Listens for content changes and copies a language value taken from the changed URI's path into a
 * shared LanguageConfig object, whose language field other code can then read.
 */
package app.language;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.beyondsw.touchmaster.config.ConfigProvider;

import java.util.List;

public class LanguageObserver extends ContentObserver {
    /**
     * Shared with whoever created this observer; onChange writes into it directly.
     */
    public final LanguageConfig config;

    public LanguageObserver(LanguageConfig configVar, Handler handler) {
        super(handler);
        this.config = configVar;
    }

    @Override
    public void onChange(boolean z, Uri uri) {
        if (!uri.toString().startsWith(ConfigProvider.BASE_URI.toString())) {
            List<String> pathSegments = uri.getPathSegments();
            // Expected path: /lang/<value>
            if (pathSegments != null && pathSegments.size() >= 2) {
                String str = pathSegments.get(0);
                String str2 = pathSegments.get(1);
                if ("lang".equals(str)) {
                    // Segments after the second are ignored, and each matching change overwrites
                    // the previous value.
                    this.config.language = str2;
                }
            }
        }
    }
}
