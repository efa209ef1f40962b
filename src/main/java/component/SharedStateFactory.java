/*
 * Supplies an AdLoaderProvider built by CmpComponentFactory.Companion.createCmpFeature from a
 * Component, either through the Provider-backed get() or directly through the static
 * provideSharedState.
 */
package component;

import ads.core.AdLoaderProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SharedStateFactory implements Factory<AdLoaderProvider> {
  private final Provider<Component> componentProvider;

  public SharedStateFactory(Provider<Component> componentProvider) {
    this.componentProvider = componentProvider;
  }

  @Override
  public AdLoaderProvider get() {
    return provideSharedState(componentProvider.get());
  }

  public static AdLoaderProvider provideSharedState(Component component) {
    // Throws if createCmpFeature returns null, so callers never receive a null loader.
    return Preconditions.checkNotNullFromProvides(CmpComponentFactory.Companion.createCmpFeature(component));
  }
}
