package app.di3;

import ads.bidding6.BiddingEventListener;
import app.crashlogs.CrashLogsTracker;

public final class CacheFactory implements d30.c_2<BiddingEventListener> {
    /**
     * Same return type as CacheLoaderFactory, but obtained through provideInterstitialAdsSource.
     */
    public static BiddingEventListener provide(AppModule appModule, CrashLogsTracker crashLogsTracker) {
        return d30.e_2.d(appModule.provideInterstitialAdsSource(crashLogsTracker));
    }
}
