/*
 * Builds the container fragment builder from a component. The instance form fetches the component
 * from its provider on each get, and the static form takes the component directly.
 */
package telmevia;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class BadgeProvider implements Factory<TelmeViaContainerFragmentBuilder> {
  private final Provider<TelmeViaComponent> componentProvider;

  public BadgeProvider(Provider<TelmeViaComponent> componentProvider) {
    this.componentProvider = componentProvider;
  }

  @Override
  public TelmeViaContainerFragmentBuilder get() {
    // Neither this method nor the static one caches, so each get asks for the component again and
    // builds a new result.
    return provideBadgeManager(componentProvider.get());
  }

  /**
   * Builds the container's builder from the component. A null result throws NullPointerException.
   */
  public static TelmeViaContainerFragmentBuilder provideBadgeManager(TelmeViaComponent module) {
    return Preconditions.checkNotNullFromProvides(TelmeViaModule.Providers.provideTelmeViaScreen(module));
  }
}
