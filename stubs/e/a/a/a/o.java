/*
 * Stand-in for Play Billing's BillingFlowParams, under the names BillingManager sets and reads
 * (Play Billing is not served): a the details, b the old SKU, c the old purchase token, d the
 * account id, e the VR flag, f the proration mode, g the developer id.
 */
package e.a.a.a;

public class o {
    public t a;
    public String b;
    public String c;
    public String d;
    public boolean e;
    public int f;
    public String g;

    public String a() {
        return d;
    }

    public String b() {
        return g;
    }

    public String c() {
        return c;
    }

    public int d() {
        return f;
    }

    public boolean e() {
        return e;
    }
}
