/*
 * Builds a BackFillStore from a BackFillStoreFactory via
 * InterstitialBackFillModule.Companion.createFeatureStore, throwing if the module returns null.
 */
package interstitial2;

import interstitial.backfill.BackFillStore;
import interstitial.backfill.BackFillStoreFactory;
import dagger.internal.Preconditions;

public final class HelperFactory {
  public static BackFillStore provideHelper(BackFillStoreFactory factory) {
    return Preconditions.checkNotNullFromProvides(InterstitialBackFillModule.Companion.createFeatureStore(factory));
  }
}
