/*
 * Stand-in for Play Billing's BillingClientStateListener, under the name BillingManager calls
 * (Play Billing is not served): a() on disconnect, a(result) when setup finishes.
 */
package e.a.a.a;

public interface n {
    void a();

    void a(p result);
}
