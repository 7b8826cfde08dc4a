/*
 * Keeps a BoostActivity reference as a BoostHost; its onDismiss does nothing.
 */
package app.boost;

import com.beyondsw.touchmaster.boost.BoostActivity;

public class BoostCallback implements BoostHost {
    public BoostCallback(BoostActivity host) {
        activity = host;
    }

    public final BoostActivity activity;

    public void onDismiss() {
    }
}
