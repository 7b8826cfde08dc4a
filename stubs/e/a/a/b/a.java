/*
 * Stand-in for Play Billing's BillingHelper, under the names BillingManager calls (Play Billing
 * is not served): logging and reading a response bundle.
 */
package e.a.a.b;

import android.os.Bundle;
import android.util.Log;

public class a {
    public static void a(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void b(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static int b(Bundle bundle, String tag) {
        return bundle == null ? 6 : bundle.getInt("RESPONSE_CODE", 0);
    }

    public static String a(Bundle bundle, String tag) {
        return bundle == null ? "" : bundle.getString("DEBUG_MESSAGE", "");
    }
}
