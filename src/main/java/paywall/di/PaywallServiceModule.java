/*
 * Creates a PaywallStore from a PremiumStoreHolder through
 * PaywallComponentLocator.Companion.createComponent, failing if that returns null. The component
 * calls provide directly; get() resolves the holder from its provider on every call and builds a
 * new store.
 */
package paywall.di;

import paywall3.PaywallStore;
import paywall3.PremiumStoreHolder;

public final class PaywallServiceModule implements dagger.internal.Factory<PaywallStore> {
  public static PaywallStore provide(PremiumStoreHolder paywallInteractor) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(PaywallComponentLocator.Companion.createComponent(paywallInteractor));
  }

  private final javax.inject.Provider<PremiumStoreHolder> paywallInteractorProvider;

  public PaywallServiceModule(javax.inject.Provider<PremiumStoreHolder> paywallInteractorProvider) {
    this.paywallInteractorProvider = paywallInteractorProvider;
  }

  @Override
  public PaywallStore get() {
    return provide(paywallInteractorProvider.get());
  }
}
