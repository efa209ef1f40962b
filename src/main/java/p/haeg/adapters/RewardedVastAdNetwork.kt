/*
 * Verifies Prebid rewarded VAST ads. The constructor builds the feature parameters around the
 * Prebid VAST player config, and init loads the rewarded config and then processes the ad result.
 * bindView posts display events, then extracts the video dialog in a coroutine on
 * adNetworkParams.coroutineScope and keeps it weakly. The config and the end card dialog live in
 * the companion object, so every instance shares them. extractEndCardDialog passes the stored
 * dialog on once, and release drops it only if this instance stored it.
 */
package p.haeg.adapters

import android.app.Activity
import android.app.Dialog
import android.webkit.WebView
import com.mibefen.sdk.adapter.VerificationStatus
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch
import org.prebid.mobile.rendering.interstitial.AdInterstitialDialog
import org.prebid.mobile.rendering.views.interstitial.InterstitialVideo

class RewardedVastAdNetwork(adNetworkParams: AdNetworkParams) : AbstractVerifiedAd(
    adNetworkParams, AdNetworkParamsHolder(
        FeaturesParams(
            adNetworkParams.eventBus,
            adNetworkParams.coroutineScope,
            AdSdk.PREBID,
            emptyList(),
            AdFormat.REWARDED,
            adNetworkParams.mediatorExtraData.mediatorSdk,
            adNetworkParams.mediatorExtraData.adUnitId,
            AdConfig(
                PlayerParams(
                    AdSdk.PREBID,
                    AdFormat.REWARDED,
                    AdMarkupType.VAST,
                    adNetworkParams.coroutineScope,
                    AdObjectType.PREBID_REWARDED_VAST_EXOPLAYER,
                )
            ),
            EndCardDialogExtractor::extractEndCardDialog
        )
    ),
    false
) {

    companion object EndCardDialogExtractor {
        private var rewardedConfig: RewardedJsonAd? = null

        /**
         * A weak reference, so it does not keep the dialog from being collected. bindView sets it,
         * and it is cleared after one extraction or on release by its owner.
         */
        private var endCardDialogRef: WeakReference<Any>? = null

        // Extracts the end card dialog captured while the ad was displayed and drops the reference
        private fun extractEndCardDialog(): Dialog? {
            // The class check guards the AdInterstitialDialog::class.java reference, so without
            // the Prebid library this returns null before that class is touched.
            if (ClassUtils.isClassPresent("org.prebid.mobile.rendering.interstitial.AdInterstitialDialog")) {
                return AdObjectFactory.createAdObject(
                    AdObjectType.PREBID_REWARDED_VAST_DIALOG_END_CARD,
                    AdInterstitialDialog::class.java,
                    endCardDialogRef?.get(),
                    rewardedConfig?.videoDetails?.getVastMD()
                ).also {
                    // Clearing after the call makes extraction one-shot: a second call passes null
                    // as the dialog.
                    endCardDialogRef?.clear()
                    endCardDialogRef = null
                }
            }
            return null
        }

    }

    init {
        // Runs before processAdResult, so the shared rewardedConfig already holds the registry's
        // config when the result is processed.
        loadRewardedConfig()
        processAdResult(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null)
    }


    /**
     * Identity token for the reference this instance stored, letting release tell whether the
     * shared endCardDialogRef is still its own.
     */
    private var ownEndCardDialogRef: WeakReference<Any>? = null

    override fun handleVerificationData(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        adSession = PrebidAdData(
            PrebidAdViewWrapper(adView),
            adNetworkParamsHolder?.featuresParams?.displayActivityClassNameList,
            WinningBidTracker(adNetworkParams),
            mediatorExtraData,
            AdFormatType.REWARDED_AD_VAST,
            getAdHandler(),
        )
    }

    override fun bindView(view: Any?) {
        displayType = adNetworkParams.mediatorExtraData.displayType
        getAdHandler().post(AdEventType.ON_AD_DISPLAYED, view)


        if (ClassUtils.isClassPresent("org.prebid.mobile.rendering.views.interstitial.InterstitialVideo")) {
            rewardedConfig?.videoDetails?.let { videoDetails ->
                adNetworkParams.coroutineScope.launch {
                    AdObjectFactory.createDataResult(
                        AdObjectType.PREBID_REWARDED_VAST_DIALOG,
                        InterstitialVideo::class.java,
                        view,
                        videoDetails.getVastMD()
                    )?.let {
                        // These events and the stored references only happen when createDataResult
                        // returns a result. ON_AD_DISPLAYED above is posted either way.
                        getAdHandler().post(AdEventType.ON_AD_PLAYER_DATA_READY, it.adData)
                        getAdHandler().post(AdEventType.ON_AD_DIALOG_DISPLAYED, it.adData)
                        val ref = WeakReference<Any>(it.dialog)
                        endCardDialogRef = ref
                        ownEndCardDialogRef = ref
                    }
                }
            }
        }
    }

    override fun release() {
        super.release()
        // Compared with ===, so a dialog that a later instance stored in the shared field is left
        // in place.
        if (endCardDialogRef === ownEndCardDialogRef) {
            endCardDialogRef?.clear()
            endCardDialogRef = null
        }
        ownEndCardDialogRef = null
    }

    override fun onActivityResumed(activity: Activity?) {

    }

    override fun onRefresh() {
        super.onRefresh()
        loadRewardedConfig()
    }

    override fun getVerificationStatus(): VerificationStatus {
        return VerificationStatus.DO_NOT_WAIT
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        // Skipped when the config has no webViewDetails. Otherwise the WebView lookup gets
        // eventTracker::addWebView as its callback.
        rewardedConfig?.webViewDetails?.let { webViewDetails ->
            AdObjectFactory.createAdObject(
                AdObjectType.PREBID_REWARDED_VAST_WEBVIEW,
                WebView::class.java,
                adNetworkView,
                webViewDetails.getVastMD(),
                eventTracker::addWebView
            )
        }
    }

    /**
     * The hard cast requires the registry to hold a RewardedJsonAd for Prebid rewarded. A null or
     * any other type makes it throw.
     */
    fun loadRewardedConfig() {
        rewardedConfig = AdSdkRegistry.getInstance().getConfig(
            AdSdk.PREBID,
            AdFormat.REWARDED
        ) as RewardedJsonAd
    }
}
