package telmevia;

import badgedomain.BadgeManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BadgeProvider implements Factory<BadgeManager> {
  /**
   * Builds the manager from the component. A null result throws NullPointerException.
   */
  public static BadgeManager provideBadgeManager(TelmeViaComponent module) {
    return Preconditions.checkNotNullFromProvides(TelmeViaModule.Providers.provideBadgeManager(module));
  }
}
