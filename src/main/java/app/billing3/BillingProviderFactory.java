/*
 * Creates the PurchaseVerifier from a context and billing API via
 * BillingModule.Companion.createBilling, throwing if it returns null; callers use the static
 * method.
 */
package app.billing3;

import android.content.Context;

import billing.purchase.PurchaseVerifier;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import mobi.garlavel.billing.data.BillingApi;

public final class BillingProviderFactory implements Factory<PurchaseVerifier> {
    public static PurchaseVerifier provideBilling(Context context, BillingApi api) {
        return Preconditions.checkNotNullFromProvides(BillingModule.Companion.createBilling(context, api));
    }

    @Override
    public PurchaseVerifier get() {
        // Never used to obtain a value; the static provideBilling is the only path that returns
        // one.
        throw new AbstractMethodError();
    }
}
