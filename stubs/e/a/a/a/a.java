/*
 * Stand-in for Play Billing's AcknowledgePurchaseParams, under the names BillingManager sets (Play
 * Billing is not served): a the developer payload, b the purchase token.
 */
package e.a.a.a;

public class a {
    public String a;
    public String b;

    public a(Object unused) {
    }
}
