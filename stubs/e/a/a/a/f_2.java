/*
 * Stand-in for Play Billing's BillingClientImpl, under the names BillingManager calls and reads
 * (Play Billing is not served). It answers unpaid: the connection (g_2, bound by BillingManager
 * to the store's billing service) and the queries succeed, no purchase is ever owned, and a
 * purchase flow ends cancelled by the user (response code 1) without any store screen.
 */
package e.a.a.a;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ResultReceiver;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class f_2 extends d_2 {
    /** Connection state: 0 disconnected, 1 connecting, 2 connected, 3 closed. */
    public int a_4;
    public final String b = "2.0.3";
    public final c_2 d;
    public final Context e_3;
    public int f;
    public int g;
    public g_2 i;
    /** Feature flags the store reports on connect: subs, subs update, extra params, pending. */
    public boolean j;
    public boolean k;
    public boolean l;
    public boolean n;
    public boolean p_3;
    public ResultReceiver r;

    public f_2(Context context, int childDirected, int underAgeOfConsent, boolean enablePendingPurchases, s listener) {
        this.e_3 = context.getApplicationContext();
        this.f = childDirected;
        this.g = underAgeOfConsent;
        this.p_3 = enablePendingPurchases;
        this.d = new c_2(this.e_3, listener);
    }

    @Override
    public boolean a() {
        return a_4 == 2 && i != null;
    }

    @Override
    public p a(String feature) {
        if (!a()) {
            return q.n;
        }
        return "subscriptions".equals(feature) || "subscriptionsUpdate".equals(feature) ? q.m : q.b;
    }

    @Override
    public r.a b(String skuType) {
        if (!a()) {
            return new r.a(q.n, null);
        }
        return new r.a(q.m, Collections.<r>emptyList());
    }

    @Override
    public void a(u params, v listener) {
        if (!a()) {
            listener.a(q.n, null);
            return;
        }
        List<t> details = new ArrayList<>();
        if (params.b != null) {
            for (String sku : params.b) {
                try {
                    details.add(new t(new JSONObject().put("productId", sku).put("type", params.a)
                            .put("title", sku).put("skuDetailsToken", "")));
                } catch (JSONException ignored) {
                }
            }
        }
        listener.a(q.m, details);
    }

    /** Runs the task at once and hands back its finished future; the timeout is never reached. */
    public <T> Future<T> a(Callable<T> task, long timeoutMillis, Runnable onTimeout) {
        FutureTask<T> future = new FutureTask<>(task);
        future.run();
        return future;
    }

    /** The connection state as a result. */
    public p b() {
        return a_4 == 0 || a_4 == 3 ? q.n : q.m;
    }

    /** Reports a failed launch to the purchases-updated listener. */
    public void a(p result) {
        d.a().a(result, null);
    }

    /** Bundle a buy request answers: cancelled by the user. */
    static Bundle cancelled() {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 1);
        bundle.putString("DEBUG_MESSAGE", "User canceled.");
        return bundle;
    }

    public class g_2 implements ServiceConnection {
        private final n listener;

        public g_2(n listener, Object unused) {
            this.listener = listener;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            a_4 = 2;
            j = true;
            k = true;
            l = true;
            n = true;
            listener.a(q.m);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            a_4 = 0;
            listener.a();
        }
    }
}
