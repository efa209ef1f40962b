/*
 * Supplies a null-checked BiddingEventListener from AppModule.provideBannerAdsSource with the
 * CrashLogsTracker. It returns the same type as CacheFactory but calls a different module method.
 */
package app.di3;

import ads.bidding6.BiddingEventListener;
import app.crashlogs.CrashLogsTracker;

public final class CacheLoaderFactory {
    public static BiddingEventListener provide(AppModule appModule, CrashLogsTracker crashLogsTracker) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(appModule.provideBannerAdsSource(crashLogsTracker));
    }
}
