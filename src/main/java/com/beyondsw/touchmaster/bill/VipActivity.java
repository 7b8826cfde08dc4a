/*
 * The VIP purchase screen: one button per product (month and year subscriptions, lifetime in-app),
 * each starting BillingManager's purchase flow with that product's details. It listens to the
 * billing results: a purchase is acknowledged and the VIP state re-read; anything else (such as
 * a cancelled flow) leaves the user as they were and says so.
 */
package com.beyondsw.touchmaster.bill;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.beyondsw.touchmaster.R;

import app.billing.BillingManager;

import e.a.a.a.p;
import e.a.a.a.r;
import e.a.a.a.t;

import java.util.List;

public class VipActivity extends Activity implements BillingManager.PurchaseListener, View.OnClickListener {
    public TextView statusView;

    public static void start(Context context) {
        Intent intent = new Intent(context, VipActivity.class);
        // Started from floating windows, which have no task of their own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_activity);
        statusView = findViewById(R.id.vip_status);
        findViewById(R.id.vip_month).setOnClickListener(this);
        findViewById(R.id.vip_year).setOnClickListener(this);
        findViewById(R.id.vip_lifetime).setOnClickListener(this);
        BillingManager manager = BillingManager.getInstance();
        manager.addListener(this);
        if (manager.isReady()) {
            manager.querySkuDetails();
        } else {
            manager.startSetup();
        }
        updateStatus();
    }

    @Override
    protected void onDestroy() {
        BillingManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        BillingManager manager = BillingManager.getInstance();
        t details;
        if (v.getId() == R.id.vip_month) {
            details = manager.getMonthVipSku();
        } else if (v.getId() == R.id.vip_year) {
            details = findSku(manager.skuDetails, "vip_20191216_year");
        } else {
            details = findSku(manager.skuDetailsCache, "vip_lifetime");
        }
        if (details == null) {
            statusView.setText(R.string.vip_fail_get_sku);
            return;
        }
        manager.launchBillingFlow(this, details);
    }

    public static t findSku(List<t> list, String sku) {
        if (list != null) {
            for (t details : list) {
                if (sku.equals(details.c())) {
                    return details;
                }
            }
        }
        return null;
    }

    public void updateStatus() {
        statusView.setText(BillingManager.getInstance().hasAnyVip() ? R.string.vip_already : R.string.vip_not_active);
    }

    @Override
    public void onBillingResult(p result) {
        // code 1 is "cancelled by the user"
        statusView.setText(result != null && result.a == 1 ? R.string.vip_cancelled : R.string.vip_retry);
    }

    @Override
    public void onPurchase(p result, r purchase) {
        BillingManager.getInstance().acknowledgePurchase(purchase);
    }

    @Override
    public void onSkuDetailsFailed() {
    }

    @Override
    public void onSetupFailed() {
        statusView.setText(R.string.vip_fail_get_sku);
    }

    @Override
    public void onInAppSkuDetailsFailed() {
    }

    @Override
    public void onSetupFinished() {
    }

    @Override
    public void onInAppSkuDetailsLoaded() {
    }

    @Override
    public void onPurchasesQueried() {
        updateStatus();
    }

    @Override
    public void onSkuDetailsLoaded() {
    }
}
