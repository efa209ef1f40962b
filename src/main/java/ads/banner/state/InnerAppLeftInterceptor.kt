/*
 * Decides, for each outgoing intent, whether to intercept it, using the latest ad state to
 * attribute the navigation to a banner, native or video ad and reporting it to analytics. The init
 * block subscribes to AdStateStore on the UI thread and caches each emitted AdUiState, which
 * shouldInterceptIntent then reads to pick a handler. The native and banner handlers share
 * evaluateAdIntent. That method either treats the intent as an ad click, tracks it and returns
 * true, or records a link tap time that suppresses ad classification for the next five seconds.
 * The ad paths dispatch tap states back to the store, so later decisions see the tap.
 */
package ads.banner.state

import javax.inject.Inject
import intents.IntentHelper
import intercept.IntentInterceptor
import ads2.TrackedContext
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import app.ads.intent.IntentAdClassifier
import app.analytics4.AdsCache
import app.analytics4.AnalyticsEventSender
import watchdog.StoreInstallerWatchdogCriterion
import mobi.garlavel.analytics.inner.json.TriggerNum
import mobi.garlavel.analytics.inner.json.models.Ad
import logging.PrivacyLogger
import share.target.ShareTargetResolver
import app.activityresult.ErrorLogger
import rxutils.subscribeOnUi
import java.util.concurrent.TimeUnit

class InnerAppLeftInterceptor @Inject constructor(
    private val innerEventsTracker: AnalyticsEventSender,
    private val context: Context,
    private val appLeftStateMachine: AdStateStore,
    private val lastAdViewedProvider: AdsCache,
    storeInstallerWatchdogCriterion: StoreInstallerWatchdogCriterion
) : IntentInterceptor {

    private val storeInstallerWatchdogCriterion = storeInstallerWatchdogCriterion

    private val allowedHosts: List<String> = emptyList()
    private val logger =
        ErrorLogger("InnerAppLeftInterceptor")

    /**
     * Starts as a default AdUiState and is replaced only by updateState, so intents seen before
     * the first emission are judged against that default.
     */
    private var appLeftState = AdUiState()

    companion object {
        // Period after a link tap during which a not clicked ad intent is ignored
        private val WINDOW_MILLIS = TimeUnit.SECONDS.toMillis(5)
    }

    init {
        // Keeps the cache in step with the store; errors from the stream go to logger.
        appLeftStateMachine.stateStream.subscribeOnUi(
            { updateState(it) },
            logger
        )
    }

    private fun updateState(state: AdUiState) {
        appLeftState = state
        PrivacyLogger.tag("AppLeftState").debug("State: $state")
    }

    /**
     * Refines "webview" to "browser" when the target activity class is a browser activity. A
     * missing component yields an empty class name, which is passed to the check as is. Any other
     * source is returned unchanged.
     */
    private fun resolveLinkSource(innerIntent: Intent, context: Context): String? {
        val linkSource = ShareTargetResolver.resolveTarget(innerIntent, context)
        if (linkSource == "webview") {
            val component = innerIntent.component
            val className = component?.className ?: ""
            if (IntentAdClassifier.isBrowserActivity(className)) {
                return "browser"
            }
        }
        return linkSource
    }

    /**
     * Maps the ad kind to the analytics trigger and to the tap state to dispatch; both
     * evaluateAdIntent paths use it, so tracking and state stay matched.
     */
    private fun adTriggerFor(isBanner: Boolean): Pair<TriggerNum, AdState> {
        return if (isBanner) {
            Pair(
                TriggerNum.BANNER_AD,
                AdState.bannerTapped()
            )
        } else {
            Pair(
                TriggerNum.NATIVE_AD,
                AdState.nativeTapped()
            )
        }
    }

    private fun isOwnPackageIntent(intent: Intent, packageName: String): Boolean {
        // A null component gives false, so implicit intents never count as own package.
        val isOwn = intent.component?.className?.startsWith(packageName) ?: false
        return isOwn
    }

    private fun isMraidPlayerIntent(intent: Intent): Boolean {
        return "com.miteza.native_ad.MraidVideoPlayerActivity" == intent.component?.className
    }

    /**
     * Returns true for a view intent to an allowed host or for an intent targeting the MRAID
     * player, which evaluateAdIntent then lets pass untracked; the MRAID case also marks a
     * fullscreen tap in the store.
     */
    private fun consumeIntent(intent: Intent): Boolean {
        if (isAllowedViewIntent(intent)) {
            return true
        }
        if (isMraidPlayerIntent(intent)) {
            appLeftStateMachine.dispatch(AdState.fullscreenTapped())
            return true
        }
        return false
    }

    private fun isAllowedViewIntent(intent: Intent): Boolean {
        if (Intent.ACTION_VIEW != intent.action) {
            return false
        }
        val intentData = intent.data ?: return false
        return allowedHosts.contains(intentData.host)
    }

    /**
     * With a tap at elapsed time 100000 ms, an intent at 104000 ms falls within the 5000 ms window
     * and counts as recent, while one at 106000 ms does not. Using elapsedRealtime means wall
     * clock changes do not shift the window.
     */
    private fun isRecentlyClicked(): Boolean {
        val lastTap = lastLinkTapTime
        return if (lastTap == null) {
            false
        } else SystemClock.elapsedRealtime() - lastTap <= WINDOW_MILLIS
    }

    /**
     * Set only on the link tap path of evaluateAdIntent; null until the first tap.
     */
    private var lastLinkTapTime: Long? = null

    /**
     * Returns true only when an ad not yet marked clicked is recognized, either by TrackedContext
     * or by the classifier; that case sends trackAdEvent and intercepts. Otherwise the intent
     * passes and is logged as a link tap.
     */
    private fun evaluateAdIntent(
        intent: Intent,
        fromApplication: Boolean,
        isClicked: Boolean,
        lastShownAdNet: String?,
        isBanner: Boolean
    ): Boolean {
        if (consumeIntent(intent)) {
            return false
        }
        val url = IntentAdClassifier.getUrl(intent)
        val linkSource = resolveLinkSource(intent, context)
        val pair = if (isBanner) {
            Pair(
                lastAdViewedProvider.getBannerAd(),
                lastAdViewedProvider.getBannerAdJson()
            )
        } else {
            Pair(
                lastAdViewedProvider.getNativeAd(),
                lastAdViewedProvider.getNativeAdJson()
            )
        }
        val (ad, adNet) = pair
        // When the state already marks the ad clicked, classification is skipped and the intent
        // goes straight to the link tap path.
        if (!isClicked) {
            // An intent soon after a recorded tap is treated as part of that tap and passes
            // without any tracking.
            if (isRecentlyClicked()) {
                return false
            }
            var isAd = TrackedContext.isTracked(intent)
            if (!isAd) {
                val status = IntentAdClassifier.classify(intent, fromApplication, lastShownAdNet)
                // UNDECIDED counts as an ad too, so only the other statuses fall through to the
                // link tap path.
                if (status === IntentAdClassifier.AppealStatus.AD || status === IntentAdClassifier.AppealStatus.POSSIBLE_AD || status === IntentAdClassifier.AppealStatus.UNDECIDED) {
                    isAd = true
                }
            }
            if (isAd) {
                val trig = adTriggerFor(isBanner)
                val trigger = trig.first
                val newState = trig.second
                innerEventsTracker.trackAdEvent(linkSource, url, trigger, ad)
                appLeftStateMachine.dispatch(newState)
                return true
            }
        }
        val trig = adTriggerFor(isBanner)
        val trigger = trig.first
        val newState = trig.second
        // Recording the time here arms the isRecentlyClicked window for follow-up intents.
        lastLinkTapTime = SystemClock.elapsedRealtime()
        innerEventsTracker.trackTriggerEvent("link_tap", linkSource, url, trigger, adNet)
        appLeftStateMachine.dispatch(newState)
        // The link tap path never intercepts.
        return false
    }

    private fun handleBannerIntent(innerIntent: Intent, fromApplication: Boolean): Boolean {
        return evaluateAdIntent(
            innerIntent,
            fromApplication,
            appLeftState.isBannerAdClicked,
            appLeftState.bannerLastShownAdNet,
            true
        )
    }

    /**
     * Checks run in order and the first matching rule decides: exclusions first, then the watchdog
     * criterion, then ad states from video through native to banner. For example, if a native ad
     * and a banner are both marked shown, the native handler wins.
     */
    private fun shouldInterceptIntent(innerIntent: Intent, fromApplication: Boolean): Boolean {
        if (isOwnPackageIntent(innerIntent, "mobi.garlavel")) {
            return false
        }
        if (Intent.ACTION_CHOOSER == innerIntent.action) {
            return false
        }
        if (IntentHelper.isIgnored(innerIntent)) {
            return false
        }
        // An intent that fails the watchdog criterion is intercepted before any ad state is
        // consulted.
        if (!storeInstallerWatchdogCriterion.matches(innerIntent)) {
            return true
        }

        // While a rewarded video is playing, the intent passes with no tracking at all.
        if (appLeftState.isRewardedVideoAdShowing) {
            return false
        }
        // After a rewarded or fullscreen video, intents reaching this point are attributed to the
        // video ad.
        if (appLeftState.isRewardedVideoAdShowed || appLeftState.isFullscreenVideoAdShowed) {
            return handleVideoIntent(innerIntent)
        }
        if (appLeftState.isNativeAdClicked) {
            return handleNativeIntent(innerIntent, fromApplication)
        }
        if (appLeftState.isNativeAdShowed) {
            return handleNativeIntent(innerIntent, fromApplication)
        }
        if (appLeftState.isBannerAdShowed) {
            return handleBannerIntent(innerIntent, fromApplication)
        }
        // Reached only when no ad state applies; an MRAID player intent then passes untracked, and
        // anything else is logged as an inner URL tap.
        if (isMraidPlayerIntent(innerIntent)) {
            return false
        }
        // Uses the raw data string, where the ad paths use IntentAdClassifier.getUrl.
        val linkUrl = innerIntent.data?.toString()
        val linkSource = ShareTargetResolver.resolveTarget(innerIntent, context)
        innerEventsTracker.trackTriggerEvent(
            "link_tap",
            linkSource,
            linkUrl,
            TriggerNum.INNER_URL,
            null
        )
        return false
    }

    private fun handleNativeIntent(innerIntent: Intent, fromApplication: Boolean): Boolean {
        return evaluateAdIntent(
            innerIntent, fromApplication,
            appLeftState.isNativeAdClicked,
            appLeftState.nativeLastShownAdNet,
            false
        )
    }

    /**
     * Always returns false; it only reports the tap together with the fullscreen ad JSON.
     */
    private fun handleVideoIntent(innerIntent: Intent): Boolean {
        val linkUrl = IntentAdClassifier.getUrl(innerIntent)
        val linkSource = ShareTargetResolver.resolveTarget(innerIntent, context)
        innerEventsTracker.trackTriggerEvent(
            "link_tap",
            linkSource,
            linkUrl,
            TriggerNum.VIDEO_AD,
            lastAdViewedProvider.getFullscreenAdJson()
        )
        return false
    }

    override fun shouldSkipFallback(): Boolean {
        return false
    }

    override fun shouldIntercept(intent: Intent, fromApplication: Boolean): Boolean {
        // IntentInterceptor entry point; all decisions are made in shouldInterceptIntent.
        return shouldInterceptIntent(intent, fromApplication)
    }


}
