/*
 * Turns an AnalyticsLogger into an AdAnalytics via the module's createAnalyticsTracker, throwing
 * if that returns null.
 */
package interstitial2;

import ads.analytics.AdAnalytics;
import analytics.AnalyticsLogger;
import dagger.internal.Preconditions;

public final class ServiceFactory {
  public static AdAnalytics provideService(AnalyticsLogger tracker) {
    return Preconditions.checkNotNullFromProvides(InterstitialBackFillModule.Companion.createAnalyticsTracker(tracker));
  }
}
