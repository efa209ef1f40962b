// Stand-in for the Prebid Mobile SDK's org.prebid.mobile.PrebidMobile, TargetingParams and the SDK's initialization
// listener and status (the SDK is not on the build's classpath): the switches the app sets are kept; initializeSdk
// reports SUCCEEDED on the main thread when an account id is set, FAILED otherwise. Nothing is fetched.
package org.prebid.mobile

import android.content.Context
import android.os.Handler
import android.os.Looper
import org.prebid.mobile.api.data.InitializationStatus
import org.prebid.mobile.rendering.listeners.SdkInitializationListener

object PrebidMobile {

    private var accountId: String? = null
    private var sdkInitialized = false

    @JvmStatic
    var maxFileSizeBytes: Long = 0

    /**
     * Stored only: nothing in this stub reads these switches, while the SDK applies them to its
     * requests.
     */
    private var userAgentMatchFs = false
    private var cacheForReportingWithRenderingApi = false
    private var creativeFactoryTimeout = 0
    private var pbsDebug = false
    private var shareGeoLocation = false

    @JvmStatic
    fun setPrebidServerAccountId(id: String?) {
        accountId = id
    }

    @JvmStatic
    fun getPrebidServerAccountId(): String = accountId ?: ""

    @JvmStatic
    fun setIsUserAgentMatchFs(enabled: Boolean) {
        userAgentMatchFs = enabled
    }

    @JvmStatic
    fun setUseCacheForReportingWithRenderingApi(enabled: Boolean) {
        cacheForReportingWithRenderingApi = enabled
    }

    @JvmStatic
    fun setCreativeFactoryTimeout(timeoutMs: Int) {
        creativeFactoryTimeout = timeoutMs
    }

    @JvmStatic
    fun setPbsDebug(enabled: Boolean) {
        pbsDebug = enabled
    }

    @JvmStatic
    fun setShareGeoLocation(enabled: Boolean) {
        shareGeoLocation = enabled
    }

    @JvmStatic
    fun isSdkInitialized(): Boolean = sdkInitialized

    @JvmStatic
    fun initializeSdk(context: Context, serverHost: String?, listener: SdkInitializationListener?) {
        Handler(Looper.getMainLooper()).post {
            // The SDK checks its Prebid server over the network; this stub only tests for a
            // non-empty account id, so initialization fails without one.
            sdkInitialized = !accountId.isNullOrEmpty()
            val status = if (sdkInitialized) InitializationStatus.SUCCEEDED else InitializationStatus.FAILED
            listener?.onInitializationComplete(status)
        }
    }
}

object TargetingParams {

    private var buyerId: String? = null
    private var subjectToGdpr: Boolean? = null
    private var gdprConsentString: String? = null
    private var storeUrl: String? = null

    @JvmStatic
    fun setBuyerId(id: String?) {
        buyerId = id
    }

    @JvmStatic
    fun setSubjectToGDPR(subject: Boolean?) {
        subjectToGdpr = subject
    }

    @JvmStatic
    fun setGDPRConsentString(consent: String?) {
        gdprConsentString = consent
    }

    @JvmStatic
    fun setStoreUrl(url: String?) {
        storeUrl = url
    }
}
