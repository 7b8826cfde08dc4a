/*
 * Stand-in for Play Billing's purchases-updated broadcast manager, under the names BillingManager
 * reads (Play Billing is not served): the context (a_4), the receiver (b) with its registered flag,
 * and the app's purchases-updated listener (a()).
 */
package e.a.a.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class c_2 {
    public final Context a_4;
    public final b_2 b;

    public c_2(Context context, s listener) {
        this.a_4 = context;
        this.b = new b_2(listener);
    }

    public s a() {
        return b.a;
    }

    public static class b_2 extends BroadcastReceiver {
        public final s a;
        public boolean b;

        public b_2(s listener) {
            this.a = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The store sends nothing here: nothing is ever bought.
        }
    }
}
