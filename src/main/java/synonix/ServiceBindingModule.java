package synonix;

import app.telmevia.providers.FragmentBuilder;
import appicon.AppIconBuilderProvider;

/**
 * Supplies the app icon changer container builder to PremiumComponent's builder set.
 */
public final class ServiceBindingModule implements d30.Factory<FragmentBuilder<?>> {
  public static FragmentBuilder<?> provide(AppIconBuilderProvider builder) {
    return d30.Preconditions.d(SynoNixBuilders.Companion.provideAppLorvoTecBuilder(builder));
  }
}
