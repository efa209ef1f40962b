package interstitial2;

import interstitial.backfill.BackFillStore;
import interstitial.backfill.BackFillStoreFactory;
import app.consent.Factory;
import app.consent.Preconditions;

public final class HelperFactory implements Factory<BackFillStore> {
  /**
   * Used by switching provider id 1 with a fresh BackFillStoreFactory from createRepository.
   */
  public static BackFillStore provideHelper(BackFillStoreFactory factory) {
    return Preconditions.checkNotNullProvided(InterstitialBackFillModule.Companion.provideBackFillStore(factory));
  }
}
