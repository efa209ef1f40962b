/*
 * Turns the injected ContainerStateProvider into a FragmentBuilder through
 * SynoNixBuilders.Companion.solleRaContainerBuilder, throwing if the builder comes back null.
 */
package synonix;

import app.telmevia.providers.FragmentBuilder;
import app.zenrador.ContainerStateProvider;
import javax.inject.Provider;

public final class AccountBindingModule implements dagger.internal.Factory<FragmentBuilder<?>> {
  private final Provider<ContainerStateProvider> containerStateProviderProvider;

  public AccountBindingModule(Provider<ContainerStateProvider> containerStateProviderProvider) {
    this.containerStateProviderProvider = containerStateProviderProvider;
  }

  @Override
  public FragmentBuilder<?> get() {
    return provide(containerStateProviderProvider.get());
  }

  /**
   * PremiumComponent.createProfileBinding calls this directly with the SolleRa container provider;
   * get() instead resolves the provider anew on each call.
   */
  public static FragmentBuilder<?> provide(ContainerStateProvider containerStateProvider) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(SynoNixBuilders.Companion.solleRaContainerBuilder(containerStateProvider));
  }
}
