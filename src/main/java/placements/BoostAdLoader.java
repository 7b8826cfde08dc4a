/*
 * NativeAdTile variant whose only change is the fixed placement ID string returned by
 * getPlacementId.
 */
package placements;

import android.content.Context;

import ads.NativeAdTile;

public final class BoostAdLoader extends NativeAdTile {
    public BoostAdLoader(Context context) {
        super(context);
    }

    @Override
    public String getPlacementId() {
        return "YOUR_PLACEMENT_ID_2";
    }
}
