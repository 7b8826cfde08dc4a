/*
 * Stand-in for Play Billing's AcknowledgePurchaseResponseListener, under the name BillingManager
 * calls (Play Billing is not served).
 */
package e.a.a.a;

public interface b_2 {
    void a(p result);
}
