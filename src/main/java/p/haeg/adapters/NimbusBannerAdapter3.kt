/*
 * Handles Nimbus banners through the in-app bidding object rather than the ad view. Init processes
 * the ad and records the event source, and handleVerificationData builds the handler. onAdLoaded
 * obtains a WebView through AdObjectFactory and passes it to viewCallback. getVerificationStatus
 * makes verification never wait.
 */
package p.haeg.adapters

import android.webkit.WebView
import com.mibefen.sdk.adapter.VerificationStatus
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

internal class NimbusBannerAdapter3(adNetworkParams: AdNetworkParams) :
    AbstractVerifiedAd(
        adNetworkParams = adNetworkParams,
        adNetworkParamsProvider = AdNetworkParamsHolder(
            FeaturesParams(
                eventBus = adNetworkParams.eventBus,
                coroutineScope = adNetworkParams.coroutineScope,
                sdk = AdSdk.NIMBUS,
                displayActivityClassNameList = emptyList(),
                format = AdFormat.BANNER,
                mediator = adNetworkParams.mediatorExtraData.mediatorSdk,
                adUnitId = adNetworkParams.mediatorExtraData.adUnitId,
                loaderParams = null,
            )
        ),
        false
    ) {

    init {
        processAdResult(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null)
        adInfoHolder.setSource(adNetworkParams.metaDataExtractor?.getEventSource())
    }

    override fun handleVerificationData(
        adView: Any?, mediatorExtraData: MediatorExtraData?
    ) {
        // adHandler becomes null when there is no in-app bidding object. The extractor cast throws
        // if the extractor is of another type.
        adHandler = adNetworkParams.inAppBidding?.let {
            NimbusBannerAdHandler(
                inAppBidding = it,
                metaDataExtractor = adNetworkParams.metaDataExtractor as NimbusMetaDataExtractor,
                mediatorExtraData = mediatorExtraData,
                format = AdFormatType.NATIVE_BANNER_AD,
                eventBus = eventBus
            )
        }
    }

    override fun getVerificationStatus(): VerificationStatus {
        return VerificationStatus.DO_NOT_WAIT
    }

    override fun onViewAttached(ad: Any?) {
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        // adNetworkView is ignored here; without inAppBidding, neither the base load handling nor
        // the WebView lookup runs.
        adNetworkParams.inAppBidding ?: return
        super.onAdLoaded(adNetworkParams.inAppBidding)
        // The field name comes from resolveNimbus, retries is set to 10, and only a successful
        // lookup reaches viewCallback.
        AdObjectFactory.create<WebView>(
            fieldName = NimbusResponseResolver.resolveNimbus(adNetworkParams),
            clazz = WebView::class.java,
            retries = 10,
            onSuccess = viewCallback::attach
        )
    }

}
