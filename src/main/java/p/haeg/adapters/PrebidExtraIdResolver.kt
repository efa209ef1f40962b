package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import java.lang.ref.WeakReference

/**
 * Resolves the Prebid extra id of an ad object, depending on the mediator SDK,
 * and assigns it when found.
 */
internal class PrebidExtraIdResolver(
    params: AdNetworkParams,
) : AdNetworkAdapterBase(params) {

    /**
     * Extracts the extra id from the referenced ad object while the data format is
     * still unknown and assigns it if found.
     *
     * @param adView A weak reference to the ad view object.
     */
    override fun extractExtraId(adView: WeakReference<Any>) {
        try {
            // Runs only while the format is still unknown. Once it is set, later calls do nothing.
            if (getDataFormat() == AdMarkupType.UNKNOWN) {
                val adObject = adView.get()
                val extraResponseId = adObject?.let {
                    // The mediator SDK decides the lookup: MAX uses extractFrom, every other
                    // mediator uses resolveFrom with its own key.
                    when (getAdNetworkParams().mediatorExtraData.mediatorSdk) {
                        AdSdk.MAX -> {
                            extractFrom(it, "PrebidMaxMediationAdapterExtraResponseId")
                        }
                        else -> {
                            resolveFrom(it, "PrebidRewardedAdapterExtraId")
                        }
                    }
                }
                extraResponseId?. let {
                    assignIfEmpty(adView, it)
                }
            }
        } catch (e: Exception) {

        }
    }
}
