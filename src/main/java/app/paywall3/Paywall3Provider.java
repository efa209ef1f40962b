/*
 * Extracts the paywall store from a premium store holder's component; a null result throws
 * NullPointerException.
 */
package app.paywall3;

import dagger.internal.Preconditions;
import paywall3.PaywallStore;
import paywall3.PremiumStoreHolder;
import paywall4.PaywallComponentProvider;

public final class Paywall3Provider {
  public static PaywallStore provideService(PremiumStoreHolder holder) {
    return Preconditions.checkNotNullFromProvides(PaywallComponentProvider.Companion.extractComponent(holder));
  }
}
