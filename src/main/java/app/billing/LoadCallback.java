/*
 * Receives the result of a product query for BillingManager. It first clears the manager's
 * inAppQueried flag. It then either caches the returned list and calls onInAppSkuDetailsLoaded on
 * every listener, or calls onInAppSkuDetailsFailed on them when the result is null or its a field
 * is nonzero.
 */
package app.billing;

import e.a.a.a.p;
import e.a.a.a.t;
import e.a.a.a.v;

import java.util.List;

public class LoadCallback implements v {

    public final BillingManager loader;

    public LoadCallback(BillingManager loader) {
        this.loader = loader;
    }

    @Override
    public void a(p result, List<t> detailsList) {
        // The flag is cleared before the outcome check, so a failed query releases it as well.
        loader.inAppQueried = false;
        if (result != null && result.a == 0) {
            loader.skuDetailsCache = detailsList;
            if (loader.listeners != null) {
                for (BillingManager.PurchaseListener listener : loader.listeners) {
                    listener.onInAppSkuDetailsLoaded();
                }
            }
        } else {
            if (loader.listeners != null) {
                for (BillingManager.PurchaseListener listener : loader.listeners) {
                    listener.onInAppSkuDetailsFailed();
                }
            }
        }
    }
}
