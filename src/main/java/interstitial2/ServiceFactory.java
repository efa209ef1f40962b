package interstitial2;

import ads.analytics.AdAnalytics;
import analytics.AnalyticsLogger;
import app.consent.Factory;
import app.consent.Preconditions;

public final class ServiceFactory implements Factory<AdAnalytics> {
  /**
   * Used by switching provider id 3. The result passes through checkNotNullProvided.
   */
  public static AdAnalytics provideService(AnalyticsLogger tracker) {
    return Preconditions.checkNotNullProvided(InterstitialBackFillModule.Companion.provideAdAnalytics(tracker));
  }
}
