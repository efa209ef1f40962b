package telmevia;

import badge.TelmeViaScreenProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BadgeConfigProvider implements Factory<TelmeViaScreenProvider> {
  @Override
  public TelmeViaScreenProvider get() {
    return provideBadgeConfig();
  }

  /**
   * The screen provider needs no inputs. A null result throws NullPointerException.
   */
  public static TelmeViaScreenProvider provideBadgeConfig() {
    return Preconditions.checkNotNullFromProvides(TelmeViaModule.Providers.provideBadgeFactory());
  }
}
