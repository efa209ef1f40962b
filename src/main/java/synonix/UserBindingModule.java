package synonix;

import app.telmevia.providers.FragmentBuilder;
import app.upgrade.UpgradeStoreProvider;

/**
 * Supplies the upgrade container builder to PremiumComponent's builder set.
 */
public final class UserBindingModule implements dagger.internal.Factory<FragmentBuilder<?>> {
  public static FragmentBuilder<?> provide(UpgradeStoreProvider builder) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(SynoNixBuilders.Companion.provideUpgradeBuilder(builder));
  }
}
