/*
 * Stand-in for Play Billing's SkuDetailsResponseListener, under the name BillingManager calls
 * (Play Billing is not served).
 */
package e.a.a.a;

public interface v {
    void a(p result, java.util.List<t> details);
}
