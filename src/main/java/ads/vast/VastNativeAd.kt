/*
 * Shows a VAST ad from the given XML through a Prebid VideoView, exposed as a StaticNativeAd.
 * loadAd creates the player and forwards its load, display, click and failure events to the base
 * class notify methods. bindVastView later adds that same view to a container, so it needs loadAd
 * to have run first. On playback completion, the callback stored at bind time shows a custom stub
 * and sets the call-to-action and overlay visibility. destroy clears the callback and listener
 * before releasing the player.
 */
package ads.vast

import ads.nativead.model.ErrorInfo
import ads.nativead.model.ErrorReason
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.miteza.native_ad.CustomEventNative
import com.miteza.native_ad.ImpressionTracker
import com.miteza.native_ad.StaticNativeAd
import org.prebid.mobile.api.exceptions.AdException
import org.prebid.mobile.api.rendering.VideoView
import org.prebid.mobile.configuration.AdUnitConfiguration
import org.prebid.mobile.rendering.models.AdDetails
import org.prebid.mobile.rendering.views.video.VideoViewListener

class VastNativeAd(
    private val context: Context,
    private val vastXml: String,
    customEventNative: CustomEventNative
) : StaticNativeAd() {

    private var videoView: VideoView? = null
    /**
     * Muted, and the ad is not displayed automatically once loaded.
     */
    private val adUnitConfiguration = AdUnitConfiguration().apply {
        setIsMuted(true)
        setAutoDisplayOnLoad(false)
    }

    init {
        setEventNative(customEventNative)
    }

    /**
     * prepare registers views here, and the tracker later calls recordImpression with this ad.
     */
    private val impressionTracker = ImpressionTracker(context)
    private var isPlaybackCompleted = false
    private var bindCallback: (() -> Unit)? = null

    val aspectRatio: Double
        get() = videoView?.aspectRatio() ?: 0.0

    fun bindVastView(
        vastContainer: ViewGroup,
        callToActionView: TextView?,
        overlayGroupView: Group?,
        onBindCustomStubForVast: () -> Unit,
        isKeepCallToAction: Boolean
    ) {
        vastContainer.addView(videoView)
        applyAspectRatio(vastContainer)
        // Completion may already have fired before this bind, and the callback set below would not
        // run again. So only the stub is applied at once, without the visibility changes.
        if (isPlaybackCompleted) {
            onBindCustomStubForVast.invoke()
        }
        bindCallback = {
            onBindCustomStubForVast.invoke()
            callToActionView?.visibility = if (isKeepCallToAction) View.VISIBLE else View.GONE
            overlayGroupView?.visibility = if (videoView?.hasEndCard() == true) View.GONE else View.VISIBLE
        }
        callToActionView?.setOnClickListener {
            videoView?.handleCallToActionClick()
        }
    }

    private fun applyAspectRatio(vastContainer: ViewGroup) {
        // Only containers carrying this tag get a ratio, and their parent must use
        // ConstraintLayout params for the cast. For example, an aspect ratio of 1.5 gives "1.5:1",
        // while 0.0 gives a square "1:1".
        if (vastContainer.tag == "prebid_vast_ratio_tag") {
            val layoutParams = vastContainer.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.dimensionRatio = if (aspectRatio == 0.0) "1:1" else "$aspectRatio:1"
            vastContainer.layoutParams = layoutParams
        }
    }

    override fun clear(view: View) {
        impressionTracker.removeView(view)
    }

    override fun destroy() {
        super.destroy()
        bindCallback = null
        videoView?.setVideoViewListener(null)
        videoView?.destroy()
        videoView = null
        impressionTracker.destroy()
    }

    override fun loadAd() {
        videoView = VideoView(context, adUnitConfiguration).apply {
            setVideoViewListener(object : VideoViewListener {
                override fun onClickThroughOpened(videoAdView: VideoView) {
                    notifyAdClicked()
                }

                override fun onDisplayed(videoAdView: VideoView) {
                    // The player's own display event is reported separately from the
                    // tracker-driven notifyAdImpressed in recordImpression.
                    notifyAdImpressedSdk()
                }

                override fun onLoadFailed(videoAdView: VideoView, error: AdException?) {
                    // Every load failure is reported with the same reason, and the message may be
                    // null when no exception is given.
                    notifyLoadFailed(ErrorInfo(ErrorReason.UNEXPECTED_RESPONSE_CODE, error?.message), null)
                }

                override fun onLoaded(videoAdView: VideoView, adDetails: AdDetails?) {
                    notifyAdLoaded()
                }

                override fun onPlayBackCompleted(videoAdView: VideoView) {
                    // Recorded so that a later bindVastView can apply the stub even though this
                    // event has passed.
                    isPlaybackCompleted = true
                    bindCallback?.invoke()
                }
            })
            setShowWatchAgain(false)
            setVideoPlayerClick(true)
            setAutoPlay(true)
            // Loads with the same muted, non-auto-display configuration used to build the view.
            loadAd(adUnitConfiguration, vastXml)
        }
    }

    override fun onPause() {
        videoView?.pause()
    }

    override fun onResume() {
        videoView?.resume()
    }

    override fun prepare(view: View) {
        impressionTracker.addView(view, this)
    }

    override fun recordImpression(view: View) {
        notifyAdImpressed()
    }

}
