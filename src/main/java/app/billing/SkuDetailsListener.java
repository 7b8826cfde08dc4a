/*
 * Receives the answer to BillingManager's subscription details request: it stores the list on
 * success and tells every registered PurchaseListener whether the load worked or failed.
 */
package app.billing;

import e.a.a.a.p;
import e.a.a.a.t;
import e.a.a.a.v;

import java.util.List;

public class SkuDetailsListener implements v {

	public final BillingManager manager;

	public SkuDetailsListener(final BillingManager manager) {
		this.manager = manager;
	}

	@Override
	public void a(final p p,
				  final List<t> skuDetailsList) {
		// Cleared on every answer, success or failure, so querySkuDetails can send a new subs
		// request later.
		this.manager.subsQueried = false;

		// A null result counts as failure; code 0 is the only success, and the stored list may
		// itself be null.
		if (p != null &&
				p.a == 0) {
			this.manager.skuDetails = skuDetailsList;
			if (this.manager.listeners != null) {
				for (final BillingManager.PurchaseListener listener : this.manager.listeners) {
					listener.onSkuDetailsLoaded();
				}
			}
		} else if (this.manager.listeners != null) {
			for (final BillingManager.PurchaseListener listener : this.manager.listeners) {
				listener.onSkuDetailsFailed();
			}
		}
	}

}
