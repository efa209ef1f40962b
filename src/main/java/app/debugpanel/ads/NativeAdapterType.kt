/*
 * Maps each debug-panel native key to the single TargetedAdLoaderC class it selects.
 * BannerAdapterFilter reads the stored native key and admits only loaders of exactly that class.
 */
package app.debugpanel.ads

import ads.loader.TargetedAdLoaderC
import brarero.NimbusNativeBrareRoAdapter
import brarero.adapters.AmazonMrecBidAdapter
import brarero.adapters.AmazonVastBidAdapter
import brarero.adapters.AppodealMrecBidAdapter
import brarero.adapters.FacebookNativeAdapter
import brarero.adapters.PrebidMrecAdapter
import brarero.adapters.PrebidNativeAdapter
import brarero.adapters.PrebidVastAdapter
import brarero.adapters.SmaatoMrecBidAdapter

enum class NativeAdapterType(
    val adapterClass: Class<out TargetedAdLoaderC<*>>,
    val key: String
) {
    AmazonMrec(AmazonMrecBidAdapter::class.java, "AmazonNativeMrecDebugPanel"),
    AmazonVast(AmazonVastBidAdapter::class.java, "AmazonNativeVastDebugPanel"),
    /**
     * Prebid has three entries, one per format, so each Prebid native loader class is selected
     * separately.
     */
    PrebidMrec(PrebidMrecAdapter::class.java, "PrebidNativeMrecDebugPanel"),
    PrebidNative(PrebidNativeAdapter::class.java, "PrebidNativeDebugPanel"),
    PrebidVast(PrebidVastAdapter::class.java, "PrebidNativeVastDebugPanel"),
    SmaatoMrec(SmaatoMrecBidAdapter::class.java, "SmaatoNativeMrecDebugPanel"),
    AppodealMrec(AppodealMrecBidAdapter::class.java, "AppodealNativeMrecDebugPanel"),
    Facebook(FacebookNativeAdapter::class.java, "FacebookNativeDebugPanel"),
    Nimbus(NimbusNativeBrareRoAdapter::class.java, "NimbusNativeDebugPanel");

    companion object {
        /**
         * Returns the first entry whose key equals the argument exactly. An empty key never
         * reaches here, because the filter admits everything first; an unknown key yields null,
         * which admits no native loader.
         */
        fun findByKey(key: String): NativeAdapterType? {
            return entries.find { it.key == key }
        }
    }
}
