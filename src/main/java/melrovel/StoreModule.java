/*
 * Dagger module that turns a PremiumStoreHolder into a PaywallStore through
 * LtoComponentHolder.Companion.createComponent. A null result is rejected by
 * checkNotNullFromProvides.
 */
package melrovel;

import dagger.Module;
import dagger.Provides;
import paywall3.PaywallStore;
import paywall3.PremiumStoreHolder;

@Module
public final class StoreModule {
    @Provides
    public static PaywallStore provideStore(PremiumStoreHolder premiumStoreHolder) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(LtoComponentHolder.Companion.createComponent(premiumStoreHolder));
    }
}
