/*
 * Stand-in for Play Billing's BillingResult, under the name BillingManager calls (Play Billing is
 * not served): a response code (a) and a debug message (b).
 */
package e.a.a.a;

public class p {
    public int a;
    public String b;

    public static b_2 a() {
        return new b_2();
    }

    public static class b_2 {
        public int a;
        public String b;

        public p a() {
            p result = new p();
            result.a = a;
            result.b = b;
            return result;
        }
    }

    @Override
    public String toString() {
        return "code=" + a + ",msg=" + b;
    }
}
