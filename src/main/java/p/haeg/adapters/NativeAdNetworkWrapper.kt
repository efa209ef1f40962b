/*
 * Passes the native ad object through and supplies no event adapter. Its native details can be
 * replaced after construction, and getNativeAdDetails returns whichever details were set last,
 * which may be null.
 */
package p.haeg.adapters

class NativeAdNetworkWrapper(
    override val adNetworkParams: AdNetworkParams,
    nativeAdNetworkDetails: NativeAdNetworkDetails?
) : AdNetworkBase() {

    private var details = nativeAdNetworkDetails

    override fun setNativeAdNetworkDetails(nativeAdNetworkDetails: NativeAdNetworkDetails?) {
        details = nativeAdNetworkDetails
    }

    override fun getNativeDetails(): NativeAdNetworkDetails? {
        return details
    }

    override fun getAdObject(): Any? = adNetworkParams.adObject

    override fun getAdEvents(): AdNetworkAdapter? = null

    override fun getNativeAdDetails(): NativeAdNetworkDetails? = getNativeDetails()
}
