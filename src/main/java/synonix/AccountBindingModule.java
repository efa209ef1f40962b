package synonix;

import app.telmevia.providers.FragmentBuilder;
import app.zenrador.ContainerStateProvider;

/**
 * Supplies the bio links changer container builder to PremiumComponent's builder set.
 */
public final class AccountBindingModule implements d30.Factory<FragmentBuilder<?>> {
  public static FragmentBuilder<?> provide(ContainerStateProvider containerStateProvider) {
    return d30.Preconditions.d(SynoNixBuilders.Companion.provideSolleRaBuilder(containerStateProvider));
  }
}
