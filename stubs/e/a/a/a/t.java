/*
 * Stand-in for Play Billing's SkuDetails, under the names BillingManager calls (Play Billing is
 * not served): the product's JSON (b), its SKU (c()) and details token (d()).
 */
package e.a.a.a;

import org.json.JSONObject;

public class t {
    public final JSONObject b;

    public t(JSONObject json) {
        this.b = json;
    }

    public String c() {
        return b.optString("productId");
    }

    public String d() {
        return b.optString("skuDetailsToken");
    }

    @Override
    public String toString() {
        return "SkuDetails: " + b;
    }
}
