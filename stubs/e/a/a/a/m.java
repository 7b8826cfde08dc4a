/*
 * Stand-in for Play Billing's get-buy-intent task, under the name BillingManager calls (Play
 * Billing is not served): the answer is always "cancelled by the user".
 */
package e.a.a.a;

import android.os.Bundle;

import java.util.concurrent.Callable;

public class m implements Callable<Bundle> {
    public m(f_2 client, String sku, String skuType) {
    }

    @Override
    public Bundle call() {
        return f_2.cancelled();
    }
}
