package sollera.di;

import app.telmevia.providers.FragmentBuilder;

public final class LinkSetFactory implements dagger.internal.Factory<FragmentBuilder<?>> {
  /**
   * Passes the whole component to the provider, not single dependencies.
   */
  public static FragmentBuilder<?> provideLinkSet(SolleRaContainerComponent component) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(SolleRaProviders.Companion.provideFragmentBuilder(component));
  }
}
