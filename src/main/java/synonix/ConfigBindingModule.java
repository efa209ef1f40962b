package synonix;

import app.telmevia.providers.FragmentBuilder;
import badge.BadgeBuilderProvider;
import javax.inject.Provider;

/**
 * Supplies the badge changer container builder to PremiumComponent's builder set.
 */
public final class ConfigBindingModule implements dagger.internal.Factory<FragmentBuilder<?>> {
  private final Provider<BadgeBuilderProvider> builderProvider;

  public ConfigBindingModule(Provider<BadgeBuilderProvider> builderProvider) {
    this.builderProvider = builderProvider;
  }

  @Override
  public FragmentBuilder<?> get() {
    return provide(builderProvider.get());
  }

  public static FragmentBuilder<?> provide(BadgeBuilderProvider builder) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(SynoNixBuilders.Companion.provideTelmeViaBuilder(builder));
  }
}
