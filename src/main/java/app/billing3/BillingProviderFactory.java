package app.billing3;

import android.content.Context;

import billing.purchase.PurchaseVerifier;
import d30.Factory;
import d30.Preconditions;
import mobi.garlavel.billing.data.BillingApi;

public final class BillingProviderFactory implements Factory<PurchaseVerifier> {
    /**
     * Delegates to BillingModule.instance. get() throws, so callers must use this static method.
     */
    public static PurchaseVerifier provideBilling(Context context, BillingApi api) {
        return Preconditions.d(BillingModule.instance.providePurchaseVerifier(context, api));
    }

    @Override
    public PurchaseVerifier get() {
        throw new AbstractMethodError();
    }
}
