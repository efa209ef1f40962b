package paywall.di;

import paywall3.PaywallStore;
import paywall3.PremiumStoreHolder;

/**
 * Turns a PremiumStoreHolder into the PaywallStore held by PaywallComponent's serviceProvider.
 */
public final class PaywallServiceModule implements d30.Factory<PaywallStore> {
  public static PaywallStore provide(PremiumStoreHolder paywallInteractor) {
    return d30.Preconditions.d(PaywallComponentLocator.Companion.providePaywallStore(paywallInteractor));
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
