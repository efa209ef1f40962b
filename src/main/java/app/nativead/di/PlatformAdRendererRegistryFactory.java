package app.nativead.di;

import com.miteza.native_ad.AdRendererRegistry;

import promo2.ContentAdsCriterion;

import ads.smartcache.SmartCacheParamsProvider;

import feed.flags.InverseFeedCriterion;

import ads.nativerender.NativeAdListBuilder;

import ads.nativeview.fullscreen.NativeRendererSetBuilder;

import solnenia.NativeRendererBuilder;

import app.nativeads.NativeAdItemsProvider;

/**
 * Built from NativeFeedAdFactory, unlike the content and banner registry factories, which use
 * NativeAdRepositoryFactory.
 */
public final class PlatformAdRendererRegistryFactory {

    /**
     * Seven inputs are forwarded by position to providePlatformAdRendererRegistry. Four are
     * dagger.Lazy wrappers and three are plain instances, so changing either kind changes the module
     * signature too.
     */
    public static AdRendererRegistry create(NativeFeedAdFactory module, InverseFeedCriterion nativeAdConfigProvider, dagger.Lazy<NativeAdListBuilder> adPhoneRequestingPresenter, dagger.Lazy<NativeRendererSetBuilder> adPopupBadgePresenter, dagger.Lazy<NativeRendererBuilder> rendererBuilderProvider, dagger.Lazy<NativeAdItemsProvider> adsFeatureApiProvider, SmartCacheParamsProvider adsFeatureConfigProvider, ContentAdsCriterion adImpressionTrackerProvider) {
        return dagger.internal.Preconditions.d(module.providePlatformAdRendererRegistry(nativeAdConfigProvider, adPhoneRequestingPresenter, adPopupBadgePresenter, rendererBuilderProvider, adsFeatureApiProvider, adsFeatureConfigProvider, adImpressionTrackerProvider));
    }
}
