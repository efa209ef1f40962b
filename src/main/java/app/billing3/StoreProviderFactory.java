/*
 * Converts a PremiumStatusStoreFactory into a PremiumStatusStore through
 * BillingModule.Companion.createStore, throwing on a null result; the instance get() always throws
 * instead.
 */
package app.billing3;

import billing.store.PremiumStatusStore;
import billing.store.PremiumStatusStoreFactory;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StoreProviderFactory implements Factory<PremiumStatusStore> {
    public static PremiumStatusStore provideStore(PremiumStatusStoreFactory factory) {
        return Preconditions.checkNotNullFromProvides(BillingModule.Companion.createStore(factory));
    }

    @Override
    public PremiumStatusStore get() {
        throw new AbstractMethodError();
    }
}
