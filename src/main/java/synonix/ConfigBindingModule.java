package synonix;

import app.telmevia.providers.FragmentBuilder;
import badge.BadgeBuilderProvider;

/**
 * Supplies the badge changer container builder to PremiumComponent's builder set.
 */
public final class ConfigBindingModule implements dagger.internal.Factory<FragmentBuilder<?>> {
  public static FragmentBuilder<?> provide(BadgeBuilderProvider builder) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(SynoNixBuilders.Companion.provideTelmeViaBuilder(builder));
  }
}
