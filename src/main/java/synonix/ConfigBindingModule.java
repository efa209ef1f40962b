package synonix;

import app.telmevia.providers.FragmentBuilder;
import badge.BadgeBuilderProvider;

/**
 * Supplies the badge changer container builder to PremiumComponent's builder set.
 */
public final class ConfigBindingModule implements d30.Factory<FragmentBuilder<?>> {
  public static FragmentBuilder<?> provide(BadgeBuilderProvider builder) {
    return d30.Preconditions.d(SynoNixBuilders.Companion.provideTelmeViaBuilder(builder));
  }
}
