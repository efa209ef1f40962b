/*
 * Builds the InterstitialRepository from an Activity, AdAnalytics, AdStateProvider and AdsConfig
 * through the module's createInterstitialBackFillStore, and throws NullPointerException if the
 * module returns null.
 */
package interstitial2;

import ads.analytics.AdAnalytics;
import ads.feature.AdsConfig;
import ads.state.AdStateProvider;
import android.app.Activity;
import interstitial.backfill.InterstitialRepository;
import dagger.internal.Preconditions;

public final class StateHolderFactory {
  public static InterstitialRepository provideStateHolder(Activity activity,
      AdAnalytics service, AdStateProvider dispatchers,
      AdsConfig config) {
    return Preconditions.checkNotNullFromProvides(InterstitialBackFillModule.Companion.createInterstitialBackFillStore(activity, service, dispatchers, config));
  }
}
