package synonix;

import app.telmevia.providers.FragmentBuilder;
import app.zenrador.ContainerStateProvider;

/**
 * Supplies the bio links changer container builder to PremiumComponent's builder set.
 */
public final class AccountBindingModule implements dagger.internal.Factory<FragmentBuilder<?>> {
  public static FragmentBuilder<?> provide(ContainerStateProvider containerStateProvider) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(SynoNixBuilders.Companion.provideSolleRaBuilder(containerStateProvider));
  }
}
