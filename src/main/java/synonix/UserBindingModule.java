package synonix;

import app.telmevia.providers.FragmentBuilder;
import app.upgrade.UpgradeStoreProvider;

/**
 * Supplies the upgrade container builder to PremiumComponent's builder set.
 */
public final class UserBindingModule implements d30.Factory<FragmentBuilder<?>> {
  public static FragmentBuilder<?> provide(UpgradeStoreProvider builder) {
    return d30.Preconditions.d(SynoNixBuilders.Companion.provideUpgradeBuilder(builder));
  }
}
