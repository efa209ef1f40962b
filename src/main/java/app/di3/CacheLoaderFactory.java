package app.di3;

import ads.bidding6.BiddingEventListener;
import app.crashlogs.CrashLogsTracker;

public final class CacheLoaderFactory implements d30.c_2<BiddingEventListener> {
    /**
     * Same return type as CacheFactory, but obtained through provideBannerAdsSource.
     */
    public static BiddingEventListener provide(AppModule appModule, CrashLogsTracker crashLogsTracker) {
        return d30.e_2.d(appModule.provideBannerAdsSource(crashLogsTracker));
    }
}
