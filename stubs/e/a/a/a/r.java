/*
 * Stand-in for Play Billing's Purchase and PurchasesResult, under the names BillingManager calls
 * (Play Billing is not served). The stand-in client never returns one: nothing is ever owned.
 */
package e.a.a.a;

import org.json.JSONObject;

import java.util.List;

public class r {
    public final JSONObject c;

    public r(JSONObject json) {
        this.c = json;
    }

    /** Purchase state: 1 purchased, 2 pending. */
    public int a() {
        return c.optInt("purchaseState", 1) == 4 ? 2 : 1;
    }

    public String b() {
        return c.optString("productId");
    }

    public static class a {
        public final List<r> a;
        public final p b;

        public a(p result, List<r> purchases) {
            this.b = result;
            this.a = purchases;
        }
    }
}
