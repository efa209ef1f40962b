/*
 * Tracks MyTarget rewarded ads. The constructor builds feature parameters, including a player
 * adapter chosen by the installed MyTarget SDK version, and then calls setupAdapter with the ad
 * object and mediator data. Once both a tracked object and mediator data are given, onLoadAd
 * creates a data extractor tied to the shared rewarded listener and a MyTargetAdAdapter that uses
 * that extractor. The listener lives in the companion and is shared by every instance; it is
 * fetched when the class is first initialized and again on each reset. When an activity resumes
 * and the extracted content is video, a player-data-ready event is posted with that activity.
 */
package p.haeg.adapters

import android.app.Activity
import com.mibefen.sdk.configuration.model.quanofen.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject

class RewardedMyTargetAdapter(adNetworkParams: AdNetworkParams) : BaseAdAdapter(adNetworkParams, buildMediationParams(adNetworkParams), false) {

    init {
        setupAdapter(adNetworkParams.adObject, adNetworkParams.mediatorExtraData, null)
    }

    override fun resolveAdView(trackedObject: Any?, adContent: String?): Any? {
        return trackedObject
    }

    override fun getMetaData(data: Any): JSONObject? {
        return adAdapter?.metaDataExtractor?.getData() as? JSONObject
    }

    /**
     * Refreshes the shared listener after the base reset, so extractors created later in onLoadAd
     * use the listener currently registered for MyTarget rewarded ads.
     */
    override fun onReset() {
        super.onReset()
        initListener()
    }

    override fun onLoadAd(trackedObject: Any?, mediatorExtraData: MediatorExtraData?) {
        if (trackedObject != null && mediatorExtraData != null) {
            // The extractor is set on adNetworkParams first, so the cast to AdDataExtractor in the
            // next step finds the one just made.
            adNetworkParams.setDataExtractor(AdDataExtractor(AdFormat.REWARDED, rewardedListener))
            val displayActivityClassNameList = paramsHolder?.getFeaturesParams()?.displayActivityClassNameList
            adAdapter = MyTargetAdAdapter(trackedObject, displayActivityClassNameList, AdFormat.REWARDED, mediatorExtraData, adNetworkParams.metaDataExtractor as AdDataExtractor, eventBus)
        }
    }

    override fun onViewAttached(trackedObject: Any?) {
        attachView(trackedObject)
    }

    override fun onActivityResumed(activity: Activity?) {
        super.onActivityResumed(activity)
        activity?.let {
            // adAdapter must already have been set by onLoadAd before a non-null activity resumes
            // here.
            val adDataExtractor = adAdapter!!.metaDataExtractor as? AdDataExtractor
            adDataExtractor?.let { extractor ->
                if (extractor.getAdContentType() == AdContentType.VIDEO) {
                    eventBus.post(AdEventType.ON_AD_PLAYER_DATA_READY, it)
                }
            }
        }
    }

    override fun getPlayerView(adOriginObject: Any?): Any? {
        return null
    }

    companion object Companion {
        /**
         * Held statically, so a reset on one instance changes the listener used by all instances.
         */
        private var rewardedListener: RewardedListener? = null
        private val listener: RewardedListener?
            get() = rewardedListener

        /**
         * Runs once when the class is initialized, before the constructor calls
         * buildMediationParams, so createPlayerAdapter reads a listener that has already been
         * fetched.
         */
        init {
            initListener()
        }

        private fun buildMediationParams(adNetworkParams: AdNetworkParams): AdNetworkParamsHolder {
            val eventBus = adNetworkParams.eventBus
            val coroutineScope = adNetworkParams.coroutineScope
            return AdNetworkParamsHolder(
                FeaturesParams(
                    eventBus = eventBus,
                    coroutineScope = coroutineScope,
                    sdk = AdSdk.MYTARGET,
                    displayActivityClassNameList = listOf("com.my.target.common.MyTargetActivity"),
                    adFormat = AdFormat.REWARDED,
                    mediatorSdk = adNetworkParams.mediatorExtraData.mediatorSdk,
                    adUnitId = adNetworkParams.mediatorExtraData.adUnitId,
                    playerAdapter = createPlayerAdapter(adNetworkParams) as? PlayerMuter
                )
            )
        }

        private fun initListener() {
            rewardedListener = AdSdkRegistry.getInstance().getAdListener(AdSdk.MYTARGET, AdFormat.REWARDED) as? RewardedListener
        }

        private fun createPlayerAdapter(adNetworkParams: AdNetworkParams): Any {
            // Without a registered MyTarget adapter, no version is compared and the media player
            // path is used. For example, a registered version of 5.20.9 compares below 5.21.0 and
            // gets the media player adapter with the listener, while exactly 5.21.0 compares equal
            // and gets the ExoPlayer adapter, which takes no listener.
            AdapterRegistry.getAdapters()[AdSdk.MYTARGET]?.let {
                // SDK versions below 5.21.0 use the media player, newer ones use ExoPlayer
                return if (VersionComparator.compare(it.sdkVersion, "5.21.0") < 0) {
                    LegacyMyTargetPlayerAdapter(listener, createPlayerConfig(adNetworkParams, AdObjectType.MYTARGET_REWARDED_JSON_MEDIA_PLAYER))
                } else {
                    ExoMyTargetPlayerAdapter(createPlayerConfig(adNetworkParams, AdObjectType.MYTARGET_REWARDED_JSON_EXO_PLAYER))
                }
            }
            return LegacyMyTargetPlayerAdapter(listener, createPlayerConfig(adNetworkParams, AdObjectType.MYTARGET_REWARDED_JSON_MEDIA_PLAYER))
        }

        /**
         * Only the reflection id differs between the two player paths; the rest fixes MyTarget,
         * the rewarded format, JSON rendering, and the default and main dispatchers.
         */
        private fun createPlayerConfig(adNetworkParams: AdNetworkParams, reflectionId: AdObjectType): PlayerParams {
            return PlayerParams(
                sdk = AdSdk.MYTARGET,
                adFormat = AdFormat.REWARDED,
                renderType = CreativeRenderType.JSON,
                coroutineScope = adNetworkParams.coroutineScope,
                reflectionId = reflectionId,
                backgroundDispatcher = Dispatchers.Default,
                mainDispatcher = Dispatchers.Main,
                adapterClassSimpleName = RewardedMyTargetAdapter::class.java.simpleName,
                ownerView = PlayerConfigOwner.AD
            )
        }
    }
}
