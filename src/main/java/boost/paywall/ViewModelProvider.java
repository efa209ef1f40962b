/*
 * Turns a store provider into the boost paywall store through a companion factory; a null result
 * throws NullPointerException.
 */
package boost.paywall;

import boost.BoostPaywallStore;
import boost.BoostStoreProvider;
import dagger.internal.Preconditions;

public final class ViewModelProvider {
  public static BoostPaywallStore provideViewModel(BoostStoreProvider target) {
    return Preconditions.checkNotNullFromProvides(BoostPaywallFactory.Companion.createComponent(target));
  }
}
