/*
 * NativeAdTile variant that only changes getPlacementId, which returns its own fixed placement ID
 * string.
 */
package placements;

import android.content.Context;

import ads.NativeAdTile;

public final class LaunchAdLoader extends NativeAdTile {
    public LaunchAdLoader(Context context) {
        super(context);
    }

    @Override
    public String getPlacementId() {
        return "YOUR_PLACEMENT_ID_1";
    }
}
