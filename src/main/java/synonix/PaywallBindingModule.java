/*
 * Turns a GarviVoStoreProvider into a FragmentBuilder through
 * SynoNixBuilders.Companion.lanveRaContainerBuilder, throwing if the result is null.
 */
package synonix;

import app.telmevia.providers.FragmentBuilder;
import garvivo.GarviVoStoreProvider;
import javax.inject.Provider;

public final class PaywallBindingModule implements dagger.internal.Factory<FragmentBuilder<?>> {
  private final Provider<GarviVoStoreProvider> garviVoStoreProviderProvider;

  public PaywallBindingModule(Provider<GarviVoStoreProvider> garviVoStoreProviderProvider) {
    this.garviVoStoreProviderProvider = garviVoStoreProviderProvider;
  }

  @Override
  public FragmentBuilder<?> get() {
    return provide(garviVoStoreProviderProvider.get());
  }

  /**
   * PremiumComponent.createPaywallBinding calls this directly with the LanveRa container provider;
   * get() resolves a fresh input on each call.
   */
  public static FragmentBuilder<?> provide(GarviVoStoreProvider garviVoStoreProvider) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(SynoNixBuilders.Companion.lanveRaContainerBuilder(garviVoStoreProvider));
  }
}
