/*
 * Stand-in for Firebase Remote Config's FirebaseRemoteConfigSettings and its builder, under the
 * names RemoteConfig calls (Firebase is not served): b_2.a developer mode, b(seconds) the minimum
 * fetch interval, a(seconds) the fetch timeout.
 */
package e.e.b.n;

public class k {
    public final boolean a;
    public final long b;
    public final long c;

    public k(b_2 builder, Object unused) {
        this.a = builder.a;
        this.b = builder.minFetchIntervalSeconds;
        this.c = builder.fetchTimeoutSeconds;
    }

    public static class b_2 {
        public boolean a;
        long minFetchIntervalSeconds = 43200L;
        long fetchTimeoutSeconds = 60L;

        public b_2 b(long seconds) {
            this.minFetchIntervalSeconds = seconds;
            return this;
        }

        public b_2 a(long seconds) {
            this.fetchTimeoutSeconds = seconds;
            return this;
        }
    }
}
