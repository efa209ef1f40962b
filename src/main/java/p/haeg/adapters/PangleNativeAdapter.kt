/*
 * Adapts a Pangle PAGNativeAd to the shared native pipeline. initAdapter builds the media holder
 * and a NativeAdapterImpl backed by a Pangle data provider. buildRequestParams reads that
 * nativeAdapter, so initAdapter has to run first.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdData
import org.json.JSONObject

class PangleNativeAdapter(mediationParams: MediationParams) :
    BaseNativeAdapter<PAGNativeAd>(mediationParams, null) {
    override fun buildRequestParams(
        nativeAd: PAGNativeAd,
        extractedData: JSONObject?
    ): AdapterRequestParams {
        // The tag id is null when mediaExtraInfo is null, has no tag_id entry or holds a value
        // that is not a String.
        return AdapterRequestParams(nativeAd.mediaExtraInfo?.get("tag_id") as? String, nativeAdapter.getAdObject())
    }

    override fun initAdapter(nativeAd: PAGNativeAd) {
        // The video media type maps to NATIVE_VAST; any other type, such as an image, maps to
        // NATIVE_AD.
        val formatType = if (nativeAd.nativeAdData.mediaType == PAGNativeAdData.PAGNativeMediaType.PAGNativeMediaTypeVideo) {
            AdFormatType.NATIVE_VAST
        } else {
            AdFormatType.NATIVE_AD
        }
        adMediaHolder = NativeAdMediaHolder()
        nativeAdapter = NativeAdapterImpl(
            MediatorExtraData(AdSdk.PANGLE, nativeAd, AdFormat.NATIVE,  nativeAd.mediaExtraInfo?.get("tag_id") as? String),
            formatType,
            AdFormat.NATIVE,
            dataProvider = PangleNativeDataProvider(nativeAd),
            nativeHandlerAdapter = null,
            eventBus = eventBus
        )
    }

    override fun createNativeDetails(): Nothing? {
        return null
    }
}
