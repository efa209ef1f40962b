package com.mibefen.sdk.adapter

import android.content.Context
import com.mibefen.sdk.configuration.AHSdkConfiguration
import com.mibefen.sdk.engine.AdStateResult
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.listeners.OnMibeFenInitializationCompleteListener
import com.mibefen.sdk.engine.mediators.AHAnalyzeListener
import com.mibefen.sdk.engine.mediators.AdAnalysisParameters
import v50.e_2

/**
 * Adapter through which a custom mediation integrates with the MibeFen SDK.
 */
interface CustomMediationAdapter {

    /**
     * Initialize MibeFen SDK with the given configuration and listener.
     *
     * @param context The Android context in which initialization is performed.
     * @param mibeFenConfiguration The configuration used to initialize the SDK.
     * @param listener An optional listener to be notified when the SDK initialization is complete.
     * @see OnMibeFenInitializationCompleteListener
     * @see AHSdkConfiguration
     */
    fun initializeSDK(
        context: Context,
        mibeFenConfiguration: AHSdkConfiguration,
        listener: OnMibeFenInitializationCompleteListener?
    )

    /**
     * Check if MibeFen SDK is ready to be used.
     *
     * @return `true` if the SDK is ready, `false` otherwise.
     */
    fun isMibeFenReady(): Boolean

    /**
     * Returns the adapter version.
     *
     * @return A string representing the adapter version.
     */
    fun getAdapterVersion(): String

    /**
     * Returns the state of the ad associated with the given ad format and instance.
     *
     * @param adFormat The format of the ad to be checked.
     * @param instance The instance of the ad object associated with the given ad format.
     * @return The state of the ad.
     * @see AdStateResult
     */
    @e_2
    fun getAdState(
        adFormat: AdFormat?,
        instance: Any
    ): AdStateResult

    /**
     * Verify a received ad.
     *
     * @param adObject The instance of the ad object associated with the given ad format.
     * @param adFormat The format of the ad to be checked.
     * @param adContent The content of the ad.
     * @param networkId The id of the ad network.
     * @param mediationUnitId The ID of the mediation unit associated with the ad.
     * @param adNetworkUnitId The ID of the ad unit associated with the ad.
     * @param mediationCid The ID of the mediation ad creative associated with the ad.
     * @param adNetworkCid The ID of the ad network ad creative associated with the ad.
     * @param extraData A map of optional name-value pairs.
     * @param mediationCallback The callback for the verification result.
     * @return The initial status of ad verification.
     * @see AdQualityListener
     */
    @e_2
    fun verifyAd(
        adObject: Any,
        adFormat: AdFormat,
        adContent: String?,
        networkId: Int,
        mediationUnitId: String?,
        adNetworkUnitId: String?,
        mediationCid: String?,
        adNetworkCid: String?,
        extraData: Map<String, Any>?,
        mediationCallback: AdQualityListener
    ): VerificationStatus

    /**
     * Display an ad associated with the given ad format and ad object.
     *
     * @param adObject The instance of the ad object associated with the given ad format.
     * @param adFormat The format of the ad to be displayed.
     * @param adContent The content of the ad.
     * @param networkId The id of the ad network.
     * @param mediationUnitId The ID of the mediation unit associated with the ad.
     * @param adNetworkUnitId The ID of the ad unit associated with the ad.
     * @param mediationCid The ID of the mediation ad creative associated with the ad.
     * @param adNetworkCid The ID of the ad network ad creative associated with the ad.
     * @param extraData A map of optional name-value pairs.
     * @param mediationCallback An optional callback for the ad's quality result.
     * @see AdQualityListener
     */
    @e_2
    fun onDisplayAd(
        adObject: Any,
        adFormat: AdFormat,
        adContent: String?,
        networkId: Int,
        mediationUnitId: String?,
        adNetworkUnitId: String?,
        mediationCid: String?,
        adNetworkCid: String?,
        extraData: Map<String, Any>?,
        mediationCallback: AdQualityListener?
    )

    /**
     * Notify MibeFen that the ad was displayed on-screen.
     *
     * @param adObject The instance of the ad object.
     * @param adFormat The format of the ad that was displayed.
     */
    fun onAdDisplayed(adObject: Any, adFormat: AdFormat)

    /**
     * Notify MibeFen that the ad was clicked by the user.
     *
     * @param adObject The instance of the ad object.
     * @param adFormat The format of the ad that was clicked.
     */
    fun onAdClicked(adObject: Any, adFormat: AdFormat)

    /**
     * Notify MibeFen that the ad was closed by the user.
     *
     * @param adObject The instance of the ad object.
     * @param adFormat The format of the ad that was closed.
     */
    fun onAdClosed(adObject: Any, adFormat: AdFormat)

    /**
     * Remove the ad identified by the given ad object and format.
     *
     * @param adObject The instance of the ad object.
     * @param adFormat The format of the ad to be removed.
     */
    fun removeAd(adObject: Any, adFormat: AdFormat)

    /**
     * Set the listener to be notified of an adapter mismatch.
     *
     * @param completion The listener to be invoked when a mismatch is detected.
     */
    fun setAdapterMismatchInfoListener(completion: AdapterMismatchListener)

    /**
     * Unlike verifyAd, this returns nothing, so analyzeListener is the only way a result can reach
     * the caller. Both parameters are non-null.
     */
    fun analyzeAd(
        parameters: AdAnalysisParameters,
        analyzeListener: AHAnalyzeListener
    )
}
