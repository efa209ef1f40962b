package app.premium.di;

import app.premium.PremiumManager;

/**
 * Called by SubscriptionComponentFactory's SwitchingProvider for id 0 with that component.
 */
public final class PremiumProvider {
  public static PremiumManager providePremium(PremiumComponent component) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(PremiumComponentFactories.FACTORY.providePremiumManager(component));
  }
}
