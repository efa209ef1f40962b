/*
 * Builds the app.premium.PremiumComponent from the di component via PremiumComponentFactories,
 * rejecting a null result.
 */
package app.premium.di;

public final class PremiumProvider {
  public static app.premium.PremiumComponent providePremium(PremiumComponent component) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(PremiumComponentFactories.Companion.createPremiumComponent(component));
  }
}
