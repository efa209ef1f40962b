/*
 * Turns a TelmeViaContainerFragmentBuilderProvider into a FragmentBuilder through
 * SynoNixBuilders.Companion.telmeViaContainerBuilder, throwing if the result is null.
 */
package synonix;

import app.telmevia.providers.FragmentBuilder;
import badge.TelmeViaContainerFragmentBuilderProvider;
import javax.inject.Provider;

public final class ConfigBindingModule implements dagger.internal.Factory<FragmentBuilder<?>> {
  private final Provider<TelmeViaContainerFragmentBuilderProvider> builderProvider;

  public ConfigBindingModule(Provider<TelmeViaContainerFragmentBuilderProvider> builderProvider) {
    this.builderProvider = builderProvider;
  }

  @Override
  public FragmentBuilder<?> get() {
    return provide(builderProvider.get());
  }

  /**
   * Called directly by PremiumComponent.createAccountBinding; get() is the Provider route and
   * resolves its input on every call.
   */
  public static FragmentBuilder<?> provide(TelmeViaContainerFragmentBuilderProvider builder) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(SynoNixBuilders.Companion.telmeViaContainerBuilder(builder));
  }
}
