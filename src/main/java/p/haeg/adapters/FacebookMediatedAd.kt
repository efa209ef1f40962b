/*
 * Presents a Facebook ad served through a mediator as an AdHolder. Mediator, placement, unit ID,
 * size and container come from mediatorExtraData. Format, content type, markup and a fallback
 * creative ID come from the optional extractor. The ad view is held only weakly. After release the
 * extractor is null, so the getters that depend on it return null or fall back to the policy
 * defaults.
 */
package p.haeg.adapters

import android.app.Activity
import android.view.ViewGroup
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class FacebookMediatedAd(
    adView: Any,
    private val mediatorExtraData: MediatorExtraData,
    override var extractor: AbstractAdDataProvider<*>?
) : DefaultAdapterPolicy(), AdHolder {

    private val adViewRef: WeakReference<Any?> = WeakReference(adView)

    override fun getMediatorSdk(): AdSdk = mediatorExtraData.mediatorSdk

    override fun getAdSdk(): AdSdk {
        return AdSdk.FACEBOOK
    }

    override fun getExtraDetails(): ExtraDetails? {
        return null
    }

    override fun getAdType(): AdFormatType? {
        // Null when no extractor is attached.
        return extractor?.getFormatType()
    }

    override fun getSecondaryDetails(): NativeAdNetworkDetails? {
        return null
    }

    override fun getAdSize(): AdSize2? {
        // The size is always looked up as a BANNER size.
        return mediatorExtraData.getAdSize(AdFormat.BANNER)
    }

    override fun getContainerView(): ViewGroup? {
        // Returns null unless the mediator's extra data is a ViewGroup.
        return mediatorExtraData.extraData as? ViewGroup
    }

    override fun onAdFinished() {

    }

    override fun getPlacementId(): String? {
        return mediatorExtraData.adId
    }

    override fun getInitStatus(): AdContentType {
        // Uses the policy's default when there is no extractor or the extractor reports null.
        return extractor?.getAdType() ?: super.getInitStatus()
    }

    override fun getHtmlData(): String? {
        return extractor?.getExtraData()
    }

    override fun getVastData(): String? {
        // Only a VastCreativeExtractor supplies this value, through its requestId. Any other
        // extractor yields null.
        return (extractor as? VastCreativeExtractor)?.requestId
    }

    override fun destroyAd() {
        extractor?.onDetach()
    }

    override fun onAdLoaded(ad: Any?) {
    }

    override fun resolveCreativeId(objectToSearch: Any?): String {
        return getMediatorSdk().let { sdk ->

            mediatorExtraData.getCreativeId(sdk, getAdSdk())?.ifBlank { null }
                ?: extractor?.getCreativeId()
                ?: ""
        }
    }

    override fun onActivityAttached(activity: Activity) {
        // currently not in use
    }

    override fun release() {
        adViewRef.clear()
        mediatorExtraData.releaseData()
        extractor = null
    }

    override fun getAdUnitId(): String = mediatorExtraData.adUnitId
}
