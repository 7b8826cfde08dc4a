/*
 * Stand-in for Play Billing's SkuDetailsParams and its builder, under the names BillingManager
 * calls (Play Billing is not served).
 */
package e.a.a.a;

import java.util.ArrayList;
import java.util.List;

public class u {
    public String a;
    public List<String> b;

    public static b_2 a() {
        return new b_2();
    }

    public static class b_2 {
        private String type;
        private List<String> skus;

        public b_2 a(List<String> skus) {
            this.skus = new ArrayList<>(skus);
            return this;
        }

        public b_2 a(String type) {
            this.type = type;
            return this;
        }

        public u a() {
            u params = new u();
            params.a = type;
            params.b = skus;
            return params;
        }
    }
}
