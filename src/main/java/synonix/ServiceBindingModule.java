/*
 * Turns an AppIconChangerContainerFragmentBuilderProvider into a FragmentBuilder via
 * SynoNixBuilders.Companion.appLorvoTecContainerBuilder, throwing if the result is null.
 */
package synonix;

import app.telmevia.providers.FragmentBuilder;
import appicon.AppIconChangerContainerFragmentBuilderProvider;
import javax.inject.Provider;

public final class ServiceBindingModule implements dagger.internal.Factory<FragmentBuilder<?>> {
  private final Provider<AppIconChangerContainerFragmentBuilderProvider> builderProvider;

  public ServiceBindingModule(Provider<AppIconChangerContainerFragmentBuilderProvider> builderProvider) {
    this.builderProvider = builderProvider;
  }

  @Override
  public FragmentBuilder<?> get() {
    return provide(builderProvider.get());
  }

  /**
   * PremiumComponent.createServiceBinding passes the AppLorvoTec container provider from its
   * dependencies here; get() resolves its input anew on each call.
   */
  public static FragmentBuilder<?> provide(AppIconChangerContainerFragmentBuilderProvider builder) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(SynoNixBuilders.Companion.appLorvoTecContainerBuilder(builder));
  }
}
