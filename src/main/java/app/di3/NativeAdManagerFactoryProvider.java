/*
 * Creates the in-house NativeAdManagerFactory from NativeAdsModule for the given BiddingAdSource,
 * throwing NullPointerException if the module returns null.
 */
package app.di3;

import app.ads.bidding.BiddingAdSource;
import co.milavia.bricks.ads.native_ad.NativeAdManagerFactory;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NativeAdManagerFactoryProvider {
    public static NativeAdManagerFactory provide(NativeAdsModule nativeAdsModule, BiddingAdSource biddingAdSource) {
        return Preconditions.checkNotNullFromProvides(nativeAdsModule.createInHouseNativeAdManagerFactory(biddingAdSource));
    }
}
