package melrovel;

import paywall3.PaywallStore;
import paywall3.PremiumStoreHolder;

public final class StoreModule implements d30.c_2<PaywallStore> {
    /**
     * Static so the component can call it without an instance. It hands the holder to
     * LtoComponentHolder.Companion.
     */
    public static PaywallStore provideStore(PremiumStoreHolder premiumStoreHolder) {
        return d30.e_2.d(LtoComponentHolder.Companion.createPaywallStore(premiumStoreHolder));
    }
}
