/*
 * Dagger factory for one FragmentBuilder: get() reads the SolleRaContainerComponent from its
 * provider and hands it to provideLinkSet(), which asks SolleRaProviders for the builder and fails
 * on null.
 */
package sollera.di;

import app.telmevia.providers.FragmentBuilder;
import javax.inject.Provider;

public final class LinkSetFactory implements dagger.internal.Factory<FragmentBuilder<?>> {
  private final Provider<SolleRaContainerComponent> componentProvider;

  public LinkSetFactory(Provider<SolleRaContainerComponent> componentProvider) {
    this.componentProvider = componentProvider;
  }

  @Override
  public FragmentBuilder<?> get() {
    return provideLinkSet(componentProvider.get());
  }

  /**
   * SolleRaComponentImpl.createLinkSetProvider() calls this directly, passing the component
   * itself.
   */
  public static FragmentBuilder<?> provideLinkSet(SolleRaContainerComponent component) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(SolleRaProviders.Companion.provideFragmentBuilder(component));
  }
}
