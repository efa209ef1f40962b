/*
 * Renders Facebook native ads into reused view holders. bind fills the base fields and the social
 * text. onPrepare installs or reuses a media view, sizes its container from the cover image, adds
 * an AdChoices icon and registers the clickable views with the SDK. onClear unregisters the ad and
 * destroys the media view. Both onPrepare and onClear work on the holder's mediaView, so a clear
 * acts on whatever view the last prepare installed. Values read from SdkSettings at construction
 * choose the media view kind, immediate or deferred destruction, and the clear delay.
 */
package co.n5

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import ads.SdkSettings

import ads.adapters.BlurLoader

import co.`milavia`.bricks.ads.facebook.R
import co.`milavia`.bricks.ads.miteza.nativead.holders.FacebookNativeHolder
import co.`milavia`.bricks.ads.views.FacebookMediaViewWrapper
import co.`milavia`.bricks.views.ButtonEx

import com.facebook.ads.AdOptionsView
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdBase
import com.facebook.ads.NativeAdLayout
import com.miteza.nativeads.FacebookNativeAd

import diagnostics.ErrorReporter
import app.logging.SoftAssertions

import constraint.ConstraintRatioCalculator

import app.ads.AdsExecutor

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import app.logging.Logger

import ads.nativead.model.NativeAd2

import ads.bidding9.NativeResourcesModelBuilder

import io.reactivex.rxjava3.core.Completable

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

import views.ViewUtils

open class FacebookNativeRenderer(
    nativeResourceBuilder: NativeResourcesModelBuilder,
    private val fullscreenNativeEnabled: Boolean = false,
    private val isBlurEnabled: Boolean = false,
    private val needResizeCTA: Boolean = true,
) : BaseNativeRenderer<FacebookNativeAd, FacebookNativeHolder>(nativeResourceBuilder) {

    /**
     * Milliseconds slept on the ads executor before the media view is destroyed: 500 when
     * SdkSettings.privacyEnabled is true, otherwise 0. It is read each time a delete runs, so
     * a subclass can change it.
     */
    protected var facebookClearDelay = if (SdkSettings.privacyEnabled) 500L else 0L
    /**
     * Read once from SdkSettings.isInitialized. When true, getMediaView builds a new wrapper media
     * view on every prepare.
     */
    private val isFacebookHorizontalFeedRenderingV2Enabled = SdkSettings.isInitialized
    /**
     * Read once from SdkSettings.consentGiven. When true, onClear destroys the media view on the
     * calling thread; otherwise deleteMediaView defers it.
     */
    private val isFacebookNativeDestroyOnMainThreadEnabled = SdkSettings.consentGiven

    override fun bind(viewHolder: FacebookNativeHolder, nativeAd: FacebookNativeAd) {
        super.bind(viewHolder, nativeAd)
        bindAdSocialText(viewHolder.adSocialTextView, nativeAd.getExtra("socialContextForAd"))
    }

    override fun createViewHolder(
        view: View,
        nativeResourcesModelBuilder: NativeResourcesModelBuilder
    ): FacebookNativeHolder {
        val viewHolder = FacebookNativeHolder.fromViewBinder(view, nativeResourcesModelBuilder)
        return viewHolder
    }

    override fun supports(nativeAd: NativeAd2): Boolean {
        return nativeAd is FacebookNativeAd
    }

    /**
     * Any other NativeAd2 type, or null, reports a warning and yields null. onPrepare then returns
     * early, and onClear skips unregistering but still destroys the media view.
     */
    protected open fun getFacebookNativeAd(nativeAd: NativeAd2?): NativeAd? {
        return if (nativeAd is FacebookNativeAd) {
            nativeAd.getNativeAd()
        } else {
            ErrorReporter.reportWarning("FacebookRenderer have to work with FacebookStaticNativeAd only")
            null
        }
    }

    /**
     * Only a non-empty String sets the text. Null, non-String or empty values, or a missing view,
     * leave the current text unchanged.
     */
    private fun bindAdSocialText(adSocialTextView: TextView?, adSocialTextString: Any?) {
        if (adSocialTextView != null && adSocialTextString is String && adSocialTextString.isNotEmpty()) {
            adSocialTextView.text = adSocialTextString
        }
    }

    /**
     * Undoes onPrepare: it unregisters the ad and drops the keep-screen-on flag that was set for
     * video. It then destroys the media view, either at once or through deleteMediaView.
     */
    override fun onClear(view: View, nativeAd: NativeAd2) {
        val facebookNativeAd = getFacebookNativeAd(nativeAd)
        facebookNativeAd?.unregisterView()
        if (isVideoAd(facebookNativeAd)) {
            view.keepScreenOn = false
        }

        val holder = getViewHolder(view)
        if (isFacebookNativeDestroyOnMainThreadEnabled) {
            holder.mediaView.destroy()
        } else {
            deleteMediaView(holder)
        }
    }

    protected open fun deleteMediaView(holder: FacebookNativeHolder) {
        // Destroys the media view on the ads executor after the clear delay
        val mediaView = holder.mediaView
        // subscribeOn runs both the sleep and the destroy on the AdsExecutor thread, so the main
        // thread is never blocked. observeOn moves only the completion signal to the main thread.
        Completable.fromAction {
            try {
                Thread.sleep(facebookClearDelay)
            } catch (e: InterruptedException) {
                SoftAssertions.failWithException(e)
            }

            // holder.mediaView is read when the work is scheduled, not after the sleep.
            mediaView.destroy()
        }
            .subscribeOn(AdsExecutor.executor)
            .observeOn(AndroidSchedulers.mainThread())
            .timeout(1000L, TimeUnit.MILLISECONDS)
            .onErrorComplete {
                // Any failure is reported and swallowed, including the 1000 ms timeout on
                // completion. With the 500 ms privacy delay, this leaves about 500 ms for destroy
                // to finish.
                ErrorReporter.reportError(FACEBOOK_VIEW_DESTROY_ASSERT, it)
                true
            }
            .subscribe()
    }

    /**
     * getMediaView must run before sizing and registration, so that the view sized, listed as
     * clickable and registered is the one now stored in the holder.
     */
    override fun onPrepare(view: View, nativeAd: NativeAd2) {
        val facebookNativeAd = getFacebookNativeAd(nativeAd) ?: return
        if (isVideoAd(facebookNativeAd)) {
            view.keepScreenOn = true
        }

        // Title, text, icon and call-to-action views are added even when null. Only the social
        // text view is checked first.
        val clickableViews = ArrayList<View?>()

        val holder = getViewHolder(view)

        val mediaView = getMediaView(holder)

        val adCoverImage = facebookNativeAd.adCoverImage
        if (adCoverImage != null) {
            updateMediaViewSize(holder, adCoverImage, mediaView)
        }

        clickableViews.add(holder.titleView)
        clickableViews.add(holder.textView)
        clickableViews.add(holder.adIconView)
        clickableViews.add(holder.callToActionView)
        if (holder.adSocialTextView != null) {
            clickableViews.add(holder.adSocialTextView)
        }
        clickableViews.add(mediaView)

        // Set up AdChoices view
        val adOptionsContainer = holder.adOptionsView
        // The container is emptied first so a reused holder does not stack a second AdChoices
        // icon.
        adOptionsContainer.removeAllViews()
        // This is null when the view has no NativeAdLayout ancestor, and that null goes to
        // AdOptionsView as is.
        val facebookNativeAdLayout: NativeAdLayout? = ViewUtils.findAncestor(NativeAdLayout::class.java, view)
        val adChoicesView = AdOptionsView(
            adOptionsContainer.context,
            facebookNativeAd,
            facebookNativeAdLayout
        )

        // in fullscreen the call-to-action button gets resized
        if (fullscreenNativeEnabled && needResizeCTA) {
            changeButtonSizeForVideo(view, facebookNativeAd)
        }

        adChoicesView.setSingleIcon(true)
        adOptionsContainer.addView(adChoicesView)

        // Registration comes last, once all views are in place. mediaView serves both as the media
        // target and as a clickable view.
        facebookNativeAd.registerViewForInteraction(
            view,
            mediaView,
            holder.adIconView,
            clickableViews
        )
    }

    protected open fun isVideoAd(ad: NativeAd?): Boolean =
        ad != null && ad.adCreativeType == NativeAd.AdCreativeType.VIDEO

    /**
     * With the v2 flag, the container's children are replaced by a centered wrapper. Its height is
     * full in fullscreen and content-sized otherwise, and it is stored in the holder for onClear.
     * Without the flag, the existing holder view is returned.
     */
    protected open fun getMediaView(facebookNativeHolder: FacebookNativeHolder): MediaView {
        if (isFacebookHorizontalFeedRenderingV2Enabled) {
            with(facebookNativeHolder.mediaViewContainer) {
                removeAllViews()
                val wrapper = FacebookMediaViewWrapper(context)

                wrapper.layoutParams = ViewGroup.LayoutParams(
                    MATCH_PARENT,
                    if (fullscreenNativeEnabled) MATCH_PARENT else WRAP_CONTENT
                )

                wrapper.gravity = Gravity.CENTER
                addView(wrapper)
                facebookNativeHolder.mediaView = wrapper
            }
        }

        return facebookNativeHolder.mediaView
    }

    /**
     * Applies only to landscape covers outside a double-native renderer. It sets the container
     * height to screen width scaled by the cover ratio. For example, a 1200x628 cover on a 1080 px
     * wide screen gives 1080*628/1200 = 565 px after integer division. Portrait and square covers
     * keep their height.
     */
    protected open fun updateMediaViewSize(
        holder: FacebookNativeHolder,
        adCoverImage: NativeAdBase.Image,
        mediaView: MediaView
    ) {
        val imageHeight = adCoverImage.height
        val imageWidth = adCoverImage.width
        val aspectRatio = imageWidth.toFloat() / imageHeight

        Logger.log("FacebookNativeRenderer: isFullscreen = $fullscreenNativeEnabled, aspectRatio = $aspectRatio")
        // A ratio above 1 means imageWidth is not 0, so the integer division below cannot divide
        // by zero. A zero imageHeight makes the ratio Infinity and the height 0.
        if (isDoubleNativeRenderer.not() && aspectRatio > 1) {
            if (fullscreenNativeEnabled && isBlurEnabled) {
                blurFullscreenImage(adCoverImage, holder)
            }
            val context = mediaView.context
            val screenWidth = ConstraintRatioCalculator.screenSize(context).x
            val params = holder.mediaViewContainer.layoutParams as? ConstraintLayout.LayoutParams
            if (params == null) {
                // If the container is not inside a ConstraintLayout, this reports and leaves the
                // height unchanged. Any blur has already started by then.
                SoftAssertions.fail("Can't cast to ConstraintLayout.LayoutParams")
                return
            }
            params.height = screenWidth * imageHeight / imageWidth
        }
    }

    /**
     * Loads a blurred copy of the cover image URL into the holder's media view. When that view is
     * null, it logs and skips.
     */
    private fun blurFullscreenImage(
        adCoverImage: NativeAdBase.Image,
        holder: FacebookNativeHolder
    ) {
        val mediaViewContainer = holder.mediaView
        if (mediaViewContainer == null) {
            Logger.log("custom blur for fullscreen didn't add")
            return
        }

        BlurLoader.loadBlurredBackground(
            adCoverImage.url,
            mediaViewContainer
        )
    }


    /**
     * Video ads get a fixed 164 dp call-to-action width. Other ads give the call-to-action shell
     * weight 1, so it takes the row's spare space while the secondary shell wraps its content.
     * Nothing changes if the button is missing or either shell lacks LinearLayout params.
     */
    private fun changeButtonSizeForVideo(nativeAdView: View, facebookNativeAd: NativeAd) {
        val callToActionView = nativeAdView.findViewById<ButtonEx>(R.id.call_to_action_button) ?: return
        val ctaShell = nativeAdView.findViewById<LinearLayout>(R.id.call_to_action_shell)
        val secondaryShell = nativeAdView.findViewById<LinearLayout>(R.id.secondary_shell)
        val ctaLp = ctaShell.layoutParams as? LinearLayout.LayoutParams
        if (ctaLp == null) {
            return
        }
        val secondaryLp = secondaryShell.layoutParams as? LinearLayout.LayoutParams
        if (secondaryLp == null) {
            return
        }
        if (isVideoAd(facebookNativeAd)) {
            val width = ConstraintRatioCalculator.dpToPx(nativeAdView.context, VIDEO_BUTTON_SIZE_DP)
            callToActionView.setWidth(width)
            ctaLp.width = width
            ctaShell.layoutParams = ctaLp
        } else {
            ctaLp.weight = 1f
            secondaryLp.width = WRAP_CONTENT
            ctaShell.layoutParams = ctaLp
            secondaryShell.layoutParams = secondaryLp
        }
    }

    companion object {
        const val FACEBOOK_VIEW_DESTROY_ASSERT = "Error during destroying facebook native view in gallery"
        private const val VIDEO_BUTTON_SIZE_DP = 164
    }
}
