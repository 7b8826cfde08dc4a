/*
 * Stand-in for Play Billing's acknowledge task, under the name BillingManager calls (Play Billing
 * is not served).
 */
package e.a.a.a;

import java.util.concurrent.Callable;

public class i_2 implements Callable<Void> {
    private final b_2 listener;

    public i_2(f_2 client, a params, b_2 listener) {
        this.listener = listener;
    }

    @Override
    public Void call() {
        listener.a(q.m);
        return null;
    }
}
