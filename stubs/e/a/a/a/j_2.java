/*
 * Stand-in for Play Billing's acknowledge-timeout task, under the name BillingManager calls (Play
 * Billing is not served).
 */
package e.a.a.a;

public class j_2 implements Runnable {
    private final b_2 listener;

    public j_2(b_2 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.a(q.o);
    }
}
