package app.premium.di;

import app.premium.PremiumManager;

/**
 * Called by SubscriptionComponentFactory's SwitchingProvider for id 0 with that component.
 */
public final class PremiumProvider implements d30.c_2<PremiumManager> {
  public static PremiumManager providePremium(PremiumComponent component) {
    return d30.e_2.d(PremiumComponentFactories.FACTORY.providePremiumManager(component));
  }
}
