/*
 * Stand-in for Play Billing's PurchasesUpdatedListener, under the name BillingManager calls (Play
 * Billing is not served).
 */
package e.a.a.a;

public interface s {
    void a(p result, java.util.List<r> purchases);
}
