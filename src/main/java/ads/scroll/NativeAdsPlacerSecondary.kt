/*
 * Gives a second ad placer the view-type base -168 instead of -84, while inheriting all placement,
 * binding and scroll behaviour unchanged. Each constructor argument is passed through to
 * NativeAdsPlacer in the same order. Because view types are the base plus a renderer type, the two
 * placers' view types stay in separate ranges as long as this placer's stream reports fewer than
 * 84 view types.
 */
package ads.scroll

import ads.autoopen.AdTouchHandler
import ads.autoopen.NativeAdProvider2
import ads.banner.report.NativeReportListener
import ads.nativead.model.AdSourceType
import ads.positioning.NativeAdsPositioningHelper
import ads.stream.StreamInteractor
import app.ads.nativead2.NativeAdAnalyticsTracker
import com.miteza.webview.BanListResponse
import comments.nativeads.factory.ItemFactory
import debug.WebViewCrashAdListener

/**
 * Плейсер рекламы с собственным базовым view type
 */
class NativeAdsPlacerSecondary<T : Any>(
    nativeAdsStreamInteractor: StreamInteractor,
    nativeAdFactory: NativeAdProvider2,
    nativeAdAnalytics: NativeAdAnalyticsTracker,
    watchdogNativeAdManager: AdTouchHandler,
    nativeAdsPositioningHelper: NativeAdsPositioningHelper<T>,
    nativeAdModelCreator: ItemFactory<T>,
    nativeAdViewBinder: BanListResponse,
    nativeAdsPlacementSettings: AdsConfig,
    nativeReportListener: NativeReportListener,
    nativeDebugWebViewCrashListener: WebViewCrashAdListener,
    adsReplacer: AdsScrollListener,
    nativeAdSourceType: AdSourceType
) : NativeAdsPlacer<T>(
    nativeAdsStreamInteractor,
    nativeAdFactory,
    nativeAdAnalytics,
    watchdogNativeAdManager,
    nativeAdsPositioningHelper,
    nativeAdModelCreator,
    nativeAdViewBinder,
    nativeAdsPlacementSettings,
    nativeReportListener,
    nativeDebugWebViewCrashListener,
    adsReplacer,
    nativeAdSourceType
) {

    /**
     * isAdViewType and createAdViewHolder both use this override, so type -166 here maps back to
     * renderer type 2.
     */
    override fun getViewTypeBase(): Int {
        return -168
    }

    private companion object
}
