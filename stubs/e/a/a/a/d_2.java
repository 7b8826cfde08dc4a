/*
 * Stand-in for Play Billing's BillingClient, under the names BillingManager calls (Play Billing
 * is not served): a() isReady, a(feature) isFeatureSupported, b(type) queryPurchases,
 * a(params, listener) querySkuDetailsAsync. The one implementation is f_2.
 */
package e.a.a.a;

public abstract class d_2 {
    public abstract boolean a();

    public abstract p a(String feature);

    public abstract r.a b(String skuType);

    public abstract void a(u params, v listener);
}
