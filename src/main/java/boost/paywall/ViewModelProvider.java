package boost.paywall;

import boost.BoostPaywallStore;
import boost.BoostStoreProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ViewModelProvider implements Factory<BoostPaywallStore> {
  /**
   * Turns the store provider into a BoostPaywallStore. A null result throws NullPointerException.
   */
  public static BoostPaywallStore provideViewModel(BoostStoreProvider target) {
    return Preconditions.checkNotNullFromProvides(BoostPaywallFactory.INSTANCE.provideStore(target));
  }
}
