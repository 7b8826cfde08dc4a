/*
 * Stand-in for Play Billing's get-buy-intent task, under the name BillingManager calls (Play
 * Billing is not served): the answer is always "cancelled by the user".
 */
package e.a.a.a;

import android.os.Bundle;

import java.util.concurrent.Callable;

public class l implements Callable<Bundle> {
    public l(f_2 client, o params, String sku) {
    }

    @Override
    public Bundle call() {
        return f_2.cancelled();
    }
}
