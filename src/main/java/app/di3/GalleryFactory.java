/*
 * Assembles a NativeBrareRoLoader through NativeAdsModule.createNativeBrareRoController from the
 * tracking options, a BiddingEventListener, the ad source type, the BidsCache, a
 * NativeBiddingEngine and a NativeBiddingListener.
 */
package app.di3;

import ads.nativead.model.AdSourceType;
import ads.analytics2.AdTrackingOptions;
import ads.bidding6.BiddingEventListener;
import bidding2.NativeBiddingListener;
import bids.BidsCache;
import ads.bidding3.NativeBiddingEngine;
import nativebidding.NativeBrareRoLoader;
import garroza.GarroZaBuilder;
import ads.waterfall2.WaterfallSource;

public final class GalleryFactory {
    /**
     * WaterfallSource and GarroZaBuilder are passed as dagger.Lazy handles, so building the loader
     * does not build them. The module's result is null-checked before it is returned.
     */
    public static NativeBrareRoLoader provide(NativeAdsModule nativeAdsModule, AdTrackingOptions interstitialOptions, BiddingEventListener nativeAdsSource, AdSourceType adSourceType, BidsCache bidsCache, NativeBiddingEngine requestFactory, NativeBiddingListener listener, dagger.Lazy<WaterfallSource> waterfallSourceProvider, dagger.Lazy<GarroZaBuilder> builderProvider) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(nativeAdsModule.createNativeBrareRoController(interstitialOptions, nativeAdsSource, adSourceType, bidsCache, requestFactory, listener, waterfallSourceProvider, builderProvider));
    }
}
