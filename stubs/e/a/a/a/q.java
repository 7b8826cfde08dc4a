/*
 * Stand-in for Play Billing's fixed BillingResults, under the names BillingManager reads (Play
 * Billing is not served).
 */
package e.a.a.a;

public class q {
    public static final p b = make(-2, "Feature not supported");
    public static final p c = make(3, "Billing service unavailable on device.");
    public static final p d = make(5, "Client is already in the process of connecting.");
    public static final p g = make(-2, "Extra params not supported.");
    public static final p i = make(5, "Invalid purchase token.");
    public static final p k = make(5, "SKU can't be null.");
    public static final p l = make(5, "SKU type can't be null.");
    public static final p m = make(0, null);
    public static final p n = make(-1, "Service disconnected.");
    public static final p o = make(-3, "Timeout.");
    public static final p p_3 = make(-2, "Subscriptions not supported.");
    public static final p q = make(-2, "Subscriptions update not supported.");

    static p make(int code, String msg) {
        p.b_2 builder = p.a();
        builder.a = code;
        builder.b = msg;
        return builder.a();
    }
}
