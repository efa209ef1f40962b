/*
 * Supplies a BiddingEventListener from AppModule.provideInterstitialAdsSource, given the
 * CrashLogsTracker. CacheLoaderFactory returns the same type from the banner method instead.
 */
package app.di3;

import ads.bidding6.BiddingEventListener;
import app.crashlogs.CrashLogsTracker;

public final class CacheFactory {
    public static BiddingEventListener provide(AppModule appModule, CrashLogsTracker crashLogsTracker) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(appModule.provideInterstitialAdsSource(crashLogsTracker));
    }
}
