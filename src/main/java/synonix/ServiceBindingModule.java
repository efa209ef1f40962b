package synonix;

import app.telmevia.providers.FragmentBuilder;
import appicon.AppIconBuilderProvider;

/**
 * Supplies the app icon changer container builder to PremiumComponent's builder set.
 */
public final class ServiceBindingModule implements dagger.internal.Factory<FragmentBuilder<?>> {
  public static FragmentBuilder<?> provide(AppIconBuilderProvider builder) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(SynoNixBuilders.Companion.provideAppLorvoTecBuilder(builder));
  }
}
