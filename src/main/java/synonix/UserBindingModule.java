/*
 * Turns an UpgradeStoreProvider into a FragmentBuilder via
 * SynoNixBuilders.Companion.upgradeContainerBuilder, throwing if the result is null.
 */
package synonix;

import app.telmevia.providers.FragmentBuilder;
import app.upgrade.UpgradeStoreProvider;
import javax.inject.Provider;

public final class UserBindingModule implements dagger.internal.Factory<FragmentBuilder<?>> {
  private final Provider<UpgradeStoreProvider> builderProvider;

  public UserBindingModule(Provider<UpgradeStoreProvider> builderProvider) {
    this.builderProvider = builderProvider;
  }

  @Override
  public FragmentBuilder<?> get() {
    return provide(builderProvider.get());
  }

  /**
   * PremiumComponent.createUserBinding calls this directly with the upgrade container provider;
   * get() resolves a new input on each call.
   */
  public static FragmentBuilder<?> provide(UpgradeStoreProvider builder) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(SynoNixBuilders.Companion.upgradeContainerBuilder(builder));
  }
}
