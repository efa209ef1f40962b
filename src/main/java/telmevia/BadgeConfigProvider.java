package telmevia;

import badgedomain.BadgeConfig;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BadgeConfigProvider implements Factory<BadgeConfig> {
  /**
   * The config needs no inputs. A null result throws NullPointerException.
   */
  public static BadgeConfig provideBadgeConfig() {
    return Preconditions.checkNotNullFromProvides(TelmeViaModule.Providers.provideBadgeConfig());
  }
}
