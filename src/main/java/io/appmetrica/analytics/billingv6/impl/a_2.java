/*
 * Runnable that reacts to a billing setup result by starting purchase-history queries. When the
 * response code is 0, it builds one listener for "inapp" and then one for "subs". Each listener is
 * registered in the owner's d.b collection and is then either sent to the client's async query or,
 * when the client is not ready, handed to d.a before e.onUpdateFinished is signalled. Any other
 * response code signals only onUpdateFinished.
 */
package io.appmetrica.analytics.billingv6.impl;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryPurchaseHistoryParams;

import io.appmetrica.analytics.coreutils.internal.executors.SafeRunnable;

import kotlin.collections.CollectionsKt;

/**
 * This task queries purchase history of user by selected types of purchases
 */
public final class a_2 extends SafeRunnable {

    public final b_2 a;
    public final BillingResult b;

    public a_2(b_2 billingHistoryOwner, BillingResult billingResult) {
        this.a = billingHistoryOwner;
        this.b = billingResult;
    }

    @Override
    public final void runSafety() {
        b_2 billingHistoryOwner = this.a;
        BillingResult billingResult = this.b;
        // 0 is the Play Billing OK code.
        if (billingResult.getResponseCode() == 0) {
            // The two product types are processed in this fixed order, and each gets its own
            // listener.
            for (String str : CollectionsKt.o("inapp", "subs")) {
                i_2 purchaseHistoryListener = new i_2(
                        billingHistoryOwner.a,
                        billingHistoryOwner.b,
                        billingHistoryOwner.c,
                        str,
                        billingHistoryOwner.d,
                        billingHistoryOwner.e
                );
                // The listener is registered before the ready check, so it is tracked on both
                // branches.
                billingHistoryOwner.d.b.add(purchaseHistoryListener);
                if (billingHistoryOwner.b.isReady()) {
                    billingHistoryOwner.b.queryPurchaseHistoryAsync(
                            QueryPurchaseHistoryParams.newBuilder().setProductType(str).build(),
                            purchaseHistoryListener
                    );
                } else {
                    // If the client is not ready for both types, this branch runs twice, so
                    // onUpdateFinished is called twice.
                    billingHistoryOwner.d.a(purchaseHistoryListener);
                    billingHistoryOwner.e.onUpdateFinished();
                }
            }
            return;
        }
        // Reached only for a non-zero response code, after which no query starts.
        billingHistoryOwner.e.onUpdateFinished();
    }
}
