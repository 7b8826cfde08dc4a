/*
 * Singleton wrapper around the Android billing client: it connects to the billing service, reads
 * which VIP products the user owns, fetches product details, and passes every outcome to
 * registered PurchaseListeners. init builds the client and starts setup, a successful setup runs
 * queryPurchases and then querySkuDetails, and each return to the foreground runs queryPurchases
 * again. The connect, acknowledge and launch-purchase calls are worked against the concrete client
 * type f_2, reading its connection state and feature flags directly. Ownership is kept in volatile
 * flags that hasAnyVip combines, while the listener list and the details list are state shared
 * across callbacks.
 */
package app.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.billingclient.api.ProxyBillingActivity;

import app.analytics.FirebaseTracker;
import app.resource.ids.AppLifecycleMonitor;

import e.a.a.a.f_2;
import e.a.a.a.i_2;
import e.a.a.a.j_2;
import e.a.a.a.k;
import e.a.a.a.l;
import e.a.a.a.m;
import e.a.a.a.n;
import e.a.a.a.o;
import e.a.a.a.p;
import e.a.a.a.q;
import e.a.a.a.r;
import e.a.a.a.s;
import e.a.a.a.t;
import e.a.a.a.u;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;

public class BillingManager implements AppLifecycleMonitor.ForegroundListener {
    /**
     * Subscription SKUs sent with the subs details request; the month SKU in this list is the one
     * getMonthVipSku and queryPurchases look for.
     */
    public static final List<String> subsSkus = new ArrayList<>();

    static {
        subsSkus.add("vip_20191216_year");
        subsSkus.add("vip_20191214");
    }

    /**
     * In-app SKU list for the details request; queryPurchases matches its single lifetime SKU to
     * set lifetimeVip.
     */
    public static final List<String> inAppSkus = new ArrayList<>();

    static {
        inAppSkus.add("vip_lifetime");
    }

    /**
     * The constructor is private, so Holder.INSTANCE is the only instance; acknowledgePurchase
     * relies on this when it reads Holder.INSTANCE where it could use this.
     */
    private BillingManager() {
    }

    public static BillingManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Holder idiom: the instance is built the first time Holder is touched, and class
     * initialization guarantees it is built only once.
     */
    public static class Holder {
        public static final BillingManager INSTANCE = new BillingManager();
    }

    /**
     * Stays null until init runs. Every method that uses it checks isReady or null first, and the
     * inline flows cast it to f_2, the only type init assigns.
     */
    public e.a.a.a.d_2 billingClient;
    /**
     * True from the start of startSetup until the state listener gets a result, so a second
     * startSetup call during that time returns at once.
     */
    public volatile boolean setupStarted;
    /**
     * Set when the subs details request goes out and cleared by SkuDetailsListener when the answer
     * comes back, so querySkuDetails won't send a second subs request while one is waiting.
     */
    public volatile boolean subsQueried;
    /**
     * Ownership flags that queryPurchases writes from the last successful query; volatile so
     * readers on other threads see each write.
     */
    public volatile boolean monthVip;
    public volatile boolean yearVip;
    /**
     * Set when the in-app details request goes out; within this class only querySkuDetails reads
     * it, as a guard against sending the request twice.
     */
    public volatile boolean inAppQueried;
    public volatile boolean lifetimeVip;
    /**
     * Latest subscription details from SkuDetailsListener; null until the first successful answer,
     * and it may stay null if that answer carried a null list.
     */
    public List<t> skuDetails;
    public List<t> skuDetailsCache;

    @Override
    public void onForeground() {
        queryPurchases();
    }

    @Override
    public void onBackground() {
    }

    public boolean isSetupStarted() {
        return this.setupStarted;
    }

    public boolean isQueried() {
        // True while either details flag is set. The subs flag is cleared when its answer arrives,
        // so true does not mean the details have loaded.
        return this.subsQueried || this.inAppQueried;
    }

    public boolean isReady() {
        // Needs both a client created by init and a live connection, as reported by the client's
        // a().
        return this.billingClient != null && this.billingClient.a();
    }

    public boolean hasAnyVip() {
        // The user counts as VIP if any one of the month, year or lifetime flags is set.
        return this.monthVip || this.yearVip || this.lifetimeVip;
    }

    /**
     * Created on the first addListener call; until then it stays null, and every notify loop is
     * skipped.
     */
    public List<PurchaseListener> listeners;

    public void addListener(final PurchaseListener listener) {
        synchronized (this) {
            if (this.listeners == null) {
                this.listeners = new ArrayList<>();
            }
            this.listeners.add(listener);
        }
    }

    public void removeListener(final PurchaseListener listener) {
        synchronized (this) {
            if (this.listeners != null) {
                this.listeners.remove(listener);
            }
        }
    }

    /**
     * Builds the client with its purchases-updated callback and then starts connecting at once; it
     * must run first, because every other method needs billingClient.
     */
    public void init(final Context context) {
        final s purchasesUpdatedListener = new s() {
            public void a(final p p, final List<r> purchaseList) {
                final String message = "onPurchasesUpdated,billingResult=" + p + ",purchases=" + purchaseList;
                // Success needs code 0 and a non-empty list; a code-0 update with a null or empty
                // list takes the error branch and reaches listeners as a plain billing result.
                if (p != null && p.a == 0 && purchaseList != null &&
                        !purchaseList.isEmpty()) {

                    // Each purchase goes to the listeners first, and ownership is then read again
                    // so the flags include the new purchase.
                    for (final r purchase : purchaseList) {
                        handlePurchase(p, purchase);
                    }
                    queryPurchases();
                    FirebaseTracker.logEvent("billPurchasesUpdatedOk", null);
                } else {
                    if (BillingManager.this.listeners != null) {
                        for (final PurchaseListener listener : BillingManager.this.listeners) {
                            listener.onBillingResult(p);
                        }
                    }
                    FirebaseTracker.logEvent("billPurchasesUpdatedError", null);
                }

            }
        };
        // The check runs after the callback is built but before the client is created, so a null
        // context leaves billingClient null and no setup starts.
        if (context == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        this.billingClient = new f_2(context, 0, 0, true, purchasesUpdatedListener);
        startSetup();
    }

    /**
     * 处理购买结果
     */
    public final void handlePurchase(final p p, final r purchase) {
        // Only forwards the result and the purchase to each listener; nothing here acknowledges
        // the purchase, which stays up to callers of acknowledgePurchase.
        final String message = "handlePurchase,purchase=" + purchase;
        if (this.listeners != null) {
            for (final PurchaseListener listener : this.listeners) {
                listener.onPurchase(p, purchase);
            }
        }
    }

    public void acknowledgePurchase(final r purchase) {
        final String message = "acknowledgePurchase,purchase=" + purchase;
        // Acts only on a purchase in state 1 whose data has an acknowledged field set to false; if
        // that field is missing it defaults to true and the call is skipped.
        if (purchase != null &&
                purchase.a() == 1 &&
                !purchase.c.optBoolean("acknowledged", true)) {
            JSONObject jo = purchase.c;
            // The token comes from the token field, or from purchaseToken if that field is
            // missing; if both are missing, the empty string fails the token check below.
            final String t = jo.optString("token", jo.optString("purchaseToken"));
            // Only field b, the token, carries a value; the constructor argument and field a are
            // left null.
            final e.a.a.a.a params = new e.a.a.a.a(null);
            params.a = null;
            params.b = t;
            // When the client is not ready, the purchase is left unacknowledged and nothing is
            // reported to anyone.
            if (Holder.INSTANCE.isReady()) {
                final String skuMessage = "acknowledgePurchase,sku=" + purchase.b();
                final e.a.a.a.d_2 client = Holder.INSTANCE.billingClient;
                // This listener only formats the response into a local string, so acknowledge
                // outcomes never reach the PurchaseListeners.
                final e.a.a.a.b_2 listener = new e.a.a.a.b_2() {
                    public void a(final p p) {
                        if (p != null) {
                            final String responseMessage = "onAcknowledgePurchaseResponse,code=" + p.a +
                                    ",msg=" + p.b;
                        }
                    }
                };
                // the billing client's acknowledge call, written out
                final f_2 clientImpl = (f_2) client;
                p result;
                // Guards run in order: disconnected, empty token, then flag n off. Each picks a
                // fixed result and passes it to the listener straight away.
                if (!clientImpl.a()) {
                    result = q.n;
                } else if (TextUtils.isEmpty(params.b)) {
                    e.a.a.b.a.b("BillingClient", "Please provide a valid purchase token.");
                    result = q.i;
                } else if (!clientImpl.n) {
                    result = q.b;
                } else {
                    // A non-null future means the answer comes later, with a 30000 ms limit and
                    // j_2 handling the timeout, so the method returns; a null future reports
                    // clientImpl.b() at once.
                    if (clientImpl.a(new i_2(clientImpl, params, listener), 30000L, new j_2(listener)) != null) {
                        return;
                    }
                    result = clientImpl.b();
                }
                listener.a(result);
            }
        }

    }

    public void startSetup() {
        // Does nothing while a setup is already running, or before init has created the client.
        if (this.setupStarted || this.billingClient == null) {
            return;
        }
        this.setupStarted = true;
        // Gets the connection outcome either directly at the end of this method for the early-exit
        // paths, or through the connection object that is built with this listener below.
        final n stateListener = new n() {
            @Override
            public void a() {

            }

            @Override
            public void a(final p p) {
                boolean isSubSupport = false;
                // Cleared before anything else, so startSetup can be tried again after any
                // outcome, even from inside a listener's onSetupFailed.
                BillingManager.this.setupStarted = false;
                if (p != null &&
                        p.a == 0) {
                    p vrResult;
                    boolean isInAppSupport;
                    // Both feature checks only feed the message string built below; they do not
                    // block the queries that follow.
                    if (BillingManager.this.isReady()
                            && (vrResult = BillingManager.this.billingClient.a("inAppItemsOnVr")) != null
                            && vrResult.a == 0) {
                        isInAppSupport = true;
                    } else {
                        isInAppSupport = false;
                    }
                    if (BillingManager.this.isReady()) {
                        final p subsResult = BillingManager.this.billingClient.a("subscriptions");
                        if (subsResult != null && subsResult.a == 0) {
                            isSubSupport = true;
                        }
                    }
                    final String message = "onBillingSetupFinished, success,isInAppSupport=" +
                            isInAppSupport +
                            ",isSubSupport=" + isSubSupport;
                    if (BillingManager.this.listeners != null) {
                        for (final PurchaseListener listener : BillingManager.this.listeners) {
                            listener.onSetupFinished();
                        }
                    }
                    // With the connection up, ownership is read before product details are
                    // requested; both check isReady themselves.
                    queryPurchases();
                    querySkuDetails();
                    FirebaseTracker.logEvent("billInitSuccess", null);
                } else {
                    // With a null result, code keeps this fixed value and msg stays null; both are
                    // used only in the message string.
                    int code = 10086;
                    String msg;
                    if (p != null) {
                        code = p.a;
                        msg = p.b;
                    } else {
                        msg = null;
                    }
                    final String message = "onBillingSetupFinished, failed,code=" + code + ",msg=" + msg;
                    if (BillingManager.this.listeners != null) {
                        for (final PurchaseListener listener : BillingManager.this.listeners) {
                            listener.onSetupFailed();
                        }
                    }
                    FirebaseTracker.logEvent("billInitFailed", null);
                }
            }
        };
        // the billing client's connection setup, written out
        final f_2 clientImpl = (f_2) this.billingClient;
        p setupResult;
        // When the client is already connected there is no rebind; result q.m goes straight to the
        // state listener.
        if (clientImpl.a()) {
            e.a.a.b.a.a("BillingClient", "Service connection is valid. No need to re-initialize.");
            setupResult = q.m;
        } else {
            // Field a_4 is the client's connection state; the log messages show 1 as connecting
            // and 3 as closed, and any other value starts a new connection.
            final int state = clientImpl.a_4;
            if (state == 1) {
                e.a.a.b.a.b("BillingClient",
                        "Client is already in the process of connecting to billing service.");
                setupResult = q.d;
            } else if (state == 3) {
                e.a.a.b.a.b("BillingClient",
                        "Client was already closed and can't be reused. Please create another instance.");
                setupResult = q.n;
            } else {
                // Marked as connecting before the bind, so a repeated start on this client hits
                // the state-1 branch; it is reset to 0 below if binding fails.
                clientImpl.a_4 = 1;
                final e.a.a.a.c_2 broadcastManager = clientImpl.d;
                final e.a.a.a.c_2.b_2 receiver = broadcastManager.b;
                final Context context = broadcastManager.a_4;
                final IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                // The purchases-update receiver is registered only once per client; its b flag
                // stops a second registration when setup is retried.
                if (!receiver.b) {
                    // Sent by the store app, so exported (Android 14 refuses an unflagged one).
                    if (Build.VERSION.SDK_INT >= 33) {
                        context.registerReceiver(broadcastManager.b, filter, Context.RECEIVER_EXPORTED);
                    } else {
                        context.registerReceiver(broadcastManager.b, filter);
                    }
                    receiver.b = true;
                }
                e.a.a.b.a.a("BillingClient", "Starting in-app billing setup.");
                // This connection object holds stateListener, and it is the connection handed to
                // bindService below.
                clientImpl.i = clientImpl.new g_2(stateListener, null);
                final Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                intent.setPackage("com.android.vending");
                // Only the first resolved service is tried, and only when it belongs to the same
                // store package the intent names and has a class name.
                final List<ResolveInfo> services = clientImpl.e_3.getPackageManager().queryIntentServices(intent, 0);
                if (services != null && !services.isEmpty()) {
                    final ResolveInfo info = services.get(0);
                    final ServiceInfo serviceInfo = info.serviceInfo;
                    if (serviceInfo != null) {
                        final String packageName = serviceInfo.packageName;
                        final String className = info.serviceInfo.name;
                        String error;
                        if ("com.android.vending".equals(packageName) && className != null) {
                            final ComponentName component = new ComponentName(packageName, className);
                            final Intent bindIntent = new Intent(intent);
                            bindIntent.setComponent(component);
                            bindIntent.putExtra("playBillingLibraryVersion", clientImpl.b);
                            // A successful bind returns without calling stateListener here; the
                            // outcome is left to the connection object built with it.
                            if (clientImpl.e_3.bindService(bindIntent, clientImpl.i, 1)) {
                                e.a.a.b.a.a("BillingClient", "Service was bonded successfully.");
                                return;
                            }
                            error = "Connection to Billing service is blocked.";
                        } else {
                            error = "The device doesn't have valid Play Store.";
                        }
                        e.a.a.b.a.b("BillingClient", error);
                    }
                }
                // Every failed bind path ends here: the state goes back to 0 so a later startSetup
                // can retry, and q.c is reported.
                clientImpl.a_4 = 0;
                e.a.a.b.a.a("BillingClient", "Billing service unavailable on device.");
                setupResult = q.c;
            }
        }
        stateListener.a(setupResult);
    }

    /**
     * Linear search of the loaded subscription details for the month SKU; returns null before the
     * details load or when the list lacks that SKU.
     */
    public t getMonthVipSku() {
        if (this.skuDetails != null) {
            for (final t skuDetail : this.skuDetails) {
                if ("vip_20191214".equals(skuDetail.c())) {
                    return skuDetail;
                }
            }
        }

        return null;
    }

    public final void notifyListenersQueried() {
        if (this.listeners != null) {
            for (final PurchaseListener listener : this.listeners) {
                listener.onPurchasesQueried();
            }
        }
    }

    /**
     * Reads in-app ownership first and subscription ownership second. Each part runs only when the
     * client is ready and notifies listeners on its own, so a listener may get onPurchasesQueried
     * twice.
     */
    public void queryPurchases() {
        if (this.isReady()) {
            final r.a purchasesResult = this.billingClient.b("inapp");
            if (purchasesResult != null) {
                // A non-zero response code leaves the previous lifetimeVip value as it was; it is
                // not cleared.
                if (purchasesResult.b.a == 0) {
                    final List<r> list = purchasesResult.a;
                    final String listMessage = "queryInAppPurchases,list=" + list;
                    if (list != null && !list.isEmpty()) {
                        // Cleared before the loop so that a lifetime purchase missing from a
                        // non-empty list ends the flag; for example, a list with only other in-app
                        // items gives false.
                        this.lifetimeVip = false;

                        for (final r purchase : list) {
                            if (purchase != null) {
                                if ("vip_lifetime".equals(purchase.b())) {
                                    // Purchase state 1 gives true and any other state gives false;
                                    // if the SKU appears twice, the last entry decides.
                                    this.lifetimeVip = purchase.a() == 1;
                                }
                            }
                        }
                    } else {
                        this.lifetimeVip = false;
                    }
                }

            }
            final String stateMessage = "queryInAppPurchases,mLifeTimeVip=" + this.lifetimeVip;
            EventBus.getDefault().post(new LoadListener());
            notifyListenersQueried();
        }
        if (this.isReady()) {
            final r.a purchasesResult = this.billingClient.b("subs");
            if (purchasesResult != null) {
                if (purchasesResult.b.a == 0) {
                    final List<r> list = purchasesResult.a;
                    final String listMessage = "querySubPurchases,list=" + list;
                    if (list != null && !list.isEmpty()) {
                        // Both flags are cleared first and each is set only by its own SKU; for
                        // example, a list holding just the month purchase in state 1 gives
                        // monthVip true and yearVip false.
                        this.monthVip = false;
                        this.yearVip = false;
                        for (final r purchase : list) {
                            if (purchase != null) {
                                if ("vip_20191214".equals(purchase.b())) {
                                    this.monthVip = purchase.a() == 1;
                                } else if ("vip_20191216_year".equals(purchase.b())) {
                                    this.yearVip = purchase.a() == 1;
                                }
                            }
                        }
                    } else {
                        this.monthVip = false;
                        this.yearVip = false;
                    }
                }

            }
            final String stateMessage = "querySubPurchases,mMonthVip=" +
                    this.monthVip + ",mYearVip=" + this.yearVip;
            EventBus.getDefault().post(new LoadListener());
            notifyListenersQueried();
        }
    }

    public void querySkuDetails() {
        // Each flag stops a second request of its type while one is waiting; SkuDetailsListener
        // clears the subs flag when its answer arrives.
        if (this.isReady() && !this.subsQueried) {
            this.subsQueried = true;
            final u.b_2 subsParams = u.a();
            subsParams.a(subsSkus);
            subsParams.a("subs");
            this.billingClient.a(subsParams.a(),
                    new SkuDetailsListener(this));
        }
        if (this.isReady() && !this.inAppQueried) {

            this.inAppQueried = true;

            final u.b_2 inAppParams = u.a();
            inAppParams.a(inAppSkus);
            inAppParams.a("inapp");
            // In-app details are answered through LoadCallback with this manager, not through
            // SkuDetailsListener, so their answer takes a separate path from the subs list.
            this.billingClient.a(inAppParams.a(),
                    new LoadCallback(this));
        }

    }

    public void launchBillingFlow(final Activity activity, final t skuDetails) {
        // A finishing or destroyed activity, a missing or disconnected client, or null details
        // ends the call quietly, with no event logged.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            final e.a.a.a.d_2 client = this.billingClient;
            if (client != null && client.a() && skuDetails != null) {

                // Only the details are set; every other field is null, false or 0, and the checks
                // below read them that way.
                final o flowParams = new o();
                flowParams.a = skuDetails;
                flowParams.b = null;
                flowParams.c = null;
                flowParams.d = null;
                flowParams.e = false;
                flowParams.f = 0;
                flowParams.g = null;
                // the billing client's launch flow, written out
                final f_2 clientImpl = (f_2) client;
                p result;
                // Labeled blocks route the result. break finished skips the error report, break
                // failed reports the result through clientImpl.a, and break disconnected sets q.n
                // and then reports it. Leaving the not-connected branch also ends with q.n.
                finished:
                {
                    failed:
                    {
                        disconnected:
                        {
                            if (clientImpl.a()) {
                                final t typeDetails = flowParams.a;
                                String skuType;
                                // flowParams.a was already checked non-null before this flow
                                // began, so type and SKU come from it; the null branches matter
                                // only for other inputs.
                                if (typeDetails == null) {
                                    skuType = null;
                                } else {
                                    skuType = typeDetails.b.optString("type");
                                }
                                final t skuDetailsForSku = flowParams.a;
                                String sku;
                                if (skuDetailsForSku == null) {
                                    sku = null;
                                } else {
                                    sku = skuDetailsForSku.c();
                                }
                                final t extraDetails = flowParams.a;
                                int hasRewardToken;
                                if (extraDetails != null && extraDetails.b.has("rewardToken")) {
                                    hasRewardToken = 1;
                                } else {
                                    hasRewardToken = 0;
                                }
                                // Checks run in this order: SKU, type, subscription support,
                                // update support, extra-params support. The first one that fails
                                // sets the result and breaks to failed.
                                if (sku == null) {
                                    e.a.a.b.a.b("BillingClient", "Please fix the input params. SKU can't be null.");
                                    result = q.k;
                                    break failed;
                                }
                                if (skuType == null) {
                                    e.a.a.b.a.b("BillingClient", "Please fix the input params. SkuType can't be null.");
                                    result = q.l;
                                    break failed;
                                }
                                if (skuType.equals("subs") && !clientImpl.j) {
                                    e.a.a.b.a.b("BillingClient", "Current client doesn't support subscriptions.");
                                    result = q.p_3;
                                    break failed;
                                }
                                int hasOldSku;
                                if (flowParams.b != null) {
                                    hasOldSku = 1;
                                } else {
                                    hasOldSku = 0;
                                }
                                if (hasOldSku != 0 && !clientImpl.k) {
                                    e.a.a.b.a.b("BillingClient", "Current client doesn't support subscriptions update.");
                                    result = q.q;
                                    break failed;
                                }
                                // Any of e, d, g or f being set counts as extra params. With the
                                // defaults set above that term is 0, so only a reward token can
                                // trip this check.
                                if ((!flowParams.e && flowParams.d == null && flowParams.g == null && flowParams.f == 0 ? 0 : 1) != 0
                                        && !clientImpl.l
                                        || hasRewardToken != 0 && !clientImpl.l) {
                                    e.a.a.b.a.b("BillingClient",
                                            "Current client doesn't support extra params for buy intent.");
                                    result = q.g;
                                    break failed;
                                }
                                final int length = sku.length();
                                e.a.a.b.a.a("BillingClient",
                                        new StringBuilder(length + 41 + skuType.length())
                                                .append("Constructing buy intent for ").append(sku).append(", item type: ")
                                                .append(skuType).toString());
                                Future future;
                                // With flag l set, the request is a k task carrying an extras
                                // bundle; otherwise it is l when an old SKU is given, and m when
                                // not, which is always the case here because b is null.
                                if (clientImpl.l) {
                                    final boolean pendingSupported = clientImpl.n;
                                    final boolean pendingEnabled = clientImpl.p_3;
                                    final String libraryVersion = clientImpl.b;
                                    final Bundle extras = new Bundle();
                                    extras.putString("playBillingLibraryVersion", libraryVersion);
                                    if (flowParams.d() != 0) {
                                        extras.putInt("prorationMode", flowParams.d());
                                    }
                                    if (!TextUtils.isEmpty(flowParams.a())) {
                                        extras.putString("accountId", flowParams.a());
                                    }
                                    if (flowParams.e()) {
                                        extras.putBoolean("vr", true);
                                    }
                                    if (!TextUtils.isEmpty(flowParams.b)) {
                                        extras.putStringArrayList("skusToReplace",
                                                new ArrayList<>(Arrays.asList(new String[]{flowParams.b})));
                                    }
                                    if (!TextUtils.isEmpty(flowParams.c())) {
                                        extras.putString("oldSkuPurchaseToken", flowParams.c());
                                    }
                                    if (!TextUtils.isEmpty(flowParams.b())) {
                                        extras.putString("developerId", flowParams.b());
                                    }
                                    if (pendingSupported && pendingEnabled) {
                                        extras.putBoolean("enablePendingPurchases", true);
                                    }
                                    // extraDetails cannot be null here, because null details would
                                    // have left sku null and broken out earlier.
                                    if (!extraDetails.d().isEmpty()) {
                                        extras.putString("skuDetailsToken", extraDetails.d());
                                    }
                                    if (hasRewardToken != 0) {
                                        extras.putString("rewardToken", extraDetails.b.optString("rewardToken"));
                                        final int childDirected = clientImpl.f;
                                        if (childDirected != 0) {
                                            extras.putInt("childDirected", childDirected);
                                        }
                                        final int underAgeOfConsent = clientImpl.g;
                                        if (underAgeOfConsent != 0) {
                                            extras.putInt("underAgeOfConsent", underAgeOfConsent);
                                        }
                                    }
                                    // Worked example: with flag n off and no VR option the value
                                    // is 6; with flag n on it is 9, whatever the VR option.
                                    final int apiVersion = clientImpl.n ? 9 : flowParams.e() ? 7 : 6;
                                    future = clientImpl.a(new k(clientImpl, apiVersion, sku, skuType, extras), 5000L, null);
                                } else {
                                    future = clientImpl.a(hasOldSku != 0
                                            ? new l(clientImpl, flowParams, sku)
                                            : new m(clientImpl, sku, skuType), 5000L, null);
                                }
                                try {
                                    // Blocks the caller for up to 5000 ms waiting for the buy
                                    // bundle. A timeout or cancellation reports q.o, and any other
                                    // exception ends in the disconnected result.
                                    final Bundle buyBundle = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                                    final int responseCode = e.a.a.b.a.b(buyBundle, "BillingClient");
                                    final String debugMessage = e.a.a.b.a.a(buyBundle, "BillingClient");
                                    // A non-zero store code is wrapped into a result, passed with
                                    // null purchases to the s listener held by clientImpl.d, and
                                    // then skips the failed report.
                                    if (responseCode != 0) {
                                        e.a.a.b.a.b("BillingClient",
                                                new StringBuilder(52)
                                                        .append("Unable to buy item, Error response code: ")
                                                        .append(responseCode).toString());
                                        final p.b_2 resultBuilder = p.a();
                                        resultBuilder.a = responseCode;
                                        resultBuilder.b = debugMessage;
                                        result = resultBuilder.a();
                                        ((s) clientImpl.d.a()).a(result, null);
                                        break finished;
                                    }
                                    // Opens the proxy activity with the buy intent and the
                                    // client's result receiver; this method then records only q.m
                                    // as its launch result.
                                    final Intent intent = new Intent(activity, ProxyBillingActivity.class);
                                    intent.putExtra("result_receiver", clientImpl.r);
                                    intent.putExtra("BUY_INTENT", (PendingIntent) buyBundle.getParcelable("BUY_INTENT"));
                                    activity.startActivity(intent);
                                } catch (TimeoutException | CancellationException timeout) {
                                    e.a.a.b.a.b("BillingClient",
                                            new StringBuilder(sku.length() + 68)
                                                    .append("Time out while launching billing flow: ; for sku: ").append(sku)
                                                    .append("; try to reconnect").toString());
                                    result = q.o;
                                    break failed;
                                } catch (Exception ex) {
                                    e.a.a.b.a.b("BillingClient",
                                            new StringBuilder(sku.length() + 69)
                                                    .append("Exception while launching billing flow: ; for sku: ").append(sku)
                                                    .append("; try to reconnect").toString());
                                    break disconnected;
                                }
                                result = q.m;
                                break finished;
                            }
                        }
                        result = q.n;
                    }
                    clientImpl.a(result);
                }
                // Success is judged by code 0 on whichever result was chosen, including a store
                // error code wrapped above.
                if (result.a == 0) {
                    FirebaseTracker.logEvent("billLaunchBillFlowOk", null);
                } else {
                    FirebaseTracker.logEvent("billLaunchBillFlowError", null);
                }

            }
        }

    }

    /**
     * Every event goes to all registered listeners in the order they were added; the two in-app
     * details callbacks come from LoadCallback.
     */
    public interface PurchaseListener {
        void onBillingResult(p result);

        void onPurchase(p result, r purchase);

        void onSkuDetailsFailed();

        void onSetupFailed();

        void onInAppSkuDetailsFailed();

        void onSetupFinished();

        void onInAppSkuDetailsLoaded();

        void onPurchasesQueried();

        void onSkuDetailsLoaded();
    }
}
