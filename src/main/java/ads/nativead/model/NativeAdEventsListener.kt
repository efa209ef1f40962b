package ads.nativead.model

/**
 * Hears what happens to the native ads of a source after they load: shows, clicks and failures, each with its
 * adapter, type and tier, so that bidding and analytics can account for them.
 */
interface NativeAdEventsListener {
    fun onLoadFailed(errorInfo: ErrorInfo)
    fun onShowFailed(eventNative: NativeAdAdapter, adType: MediationSource, tierName: String, errorInfo: ErrorInfo)
    fun onShown(eventNative: NativeAdAdapter, adType: MediationSource, tierName: String)
    fun onDismissed()
    fun onClicked(eventNative: NativeAdAdapter, adType: MediationSource, tierName: String)
    fun onRenderFailed(eventNative: NativeAdAdapter, adType: MediationSource, tierName: String, errorInfo: ErrorInfo)
}
