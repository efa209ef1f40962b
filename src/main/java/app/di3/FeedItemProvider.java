/*
 * Builds the gallery feed's AdsScrollListener2 over GalleryAdapterItem through
 * NativeAdsModule2.provideGalleryAdsPlacer, from a positioning resolver, a positioning config and
 * a native ad criterion.
 */
package app.di3;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import mobi.garlavel.gallery.adapter.data.GalleryAdapterItem;
import ads.miteza.bidding.NativeAdCriterion;
import ads.positioning.AdsPositioningConfig;
import ads.positioning2.AdsPositioningResolver;
import javax.inject.Provider;
import ads.scroll.AdsScrollListener2;
import ads.scroll.NativeAdsPlacer;

public final class FeedItemProvider {
    public static AdsScrollListener2<GalleryAdapterItem> provide(NativeAdsModule2 nativeAdsModule, AdsPositioningResolver adsPositioningResolver, AdsPositioningConfig adsPositioningConfig, NativeAdCriterion nativeAdCriterion, Provider<NativeAdsPlacer<GalleryAdapterItem>> provider) {
        // The NativeAdsPlacer provider is forwarded without get(), and the arguments keep the
        // order of provideGalleryAdsPlacer's parameters; a null result throws
        // NullPointerException.
        return Preconditions.checkNotNullFromProvides(nativeAdsModule.provideGalleryAdsPlacer(adsPositioningResolver, adsPositioningConfig, nativeAdCriterion, provider));
    }
}
