/*
 * Binds AppLovin MAX static native ads into a holder's root view. bind runs the base binding and
 * then has the ad's loader render the MaxAd into applovinAdView, which it adds to the root. It
 * then adjusts that view: the media aspect ratio in double mode, the sponsored label, a fallback
 * icon and title, blur, and in fullscreen mode the CTA text, width and scaling. onClear recycles
 * and empties applovinAdView and removes it from its parent, which undoes the addView done in
 * bind.
 */
package co.`milavia`.bricks.ads.miteza.nativead.renderers.miteza

import co.n5.BaseNativeRenderer
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import co.`milavia`.bricks.ads.applovin.R
import co.`milavia`.bricks.ads.miteza.ApplovinUtils
import co.`milavia`.bricks.ads.miteza.nativead.ApplovinNativeAd
import co.`milavia`.bricks.views.ButtonEx
import co.`milavia`.bricks.views.PadRatingBar
import com.applovin.mediation.MaxAd
import com.miteza.native_ad.StaticNativeAd
import constraint.ConstraintRatioCalculator
import app.logging.Logger
import ads.nativead.model.NativeAd2
import ads.bidding9.NativeResourcesModelBuilder
import views.ViewUtils

/**
 * isDoubleNative turns on media aspect ratio sizing and isBlurEnabled turns on blur.
 * isFullscreenEnabled turns on the CTA default text and the scaling. needResizeCTA is only checked
 * inside the fullscreen branch, so it has no effect unless fullscreen is on.
 */
open class ApplovinNativeRenderer(
    nativeResourcesModelBuilder: NativeResourcesModelBuilder,
    private val isDoubleNative: Boolean = false,
    private val isFullscreenEnabled: Boolean = false,
    private val isBlurEnabled: Boolean = false,
    private val needResizeCTA: Boolean = true,
) : BaseNativeRenderer<ApplovinNativeAd.ApplovinStaticNativeAd, ApplovinViewHolder>(nativeResourcesModelBuilder) {

    override fun bind(
        viewHolder: ApplovinViewHolder,
        nativeAd: ApplovinNativeAd.ApplovinStaticNativeAd
    ) {
        super.bind(viewHolder, nativeAd)
        // When the ad has no MaxAd, bind stops after the base binding, and nothing is rendered or
        // added to the root.
        val maxAd = nativeAd.nativeAd ?: return
        updateRating(viewHolder, nativeAd)
        nativeAd.nativeAdLoader?.render(viewHolder.applovinAdView, maxAd)
        // The cast throws if the holder's root is null or is not a ViewGroup.
        val nativeRootView: ViewGroup = viewHolder.nativeRootView as ViewGroup
        nativeRootView.addView(viewHolder.applovinAdView)

        if (isDoubleNative && viewHolder.mediaContentViewId != null) {
            val mediaContentView: ViewGroup =
                nativeRootView.findViewById(viewHolder.mediaContentViewId!!)

            // A missing or NaN ratio becomes 0f, so the calculator always gets a number. For
            // example, a null mediaContentAspectRatio gives 0f.
            val aspectRatio: Float = maxAd.nativeAd?.mediaContentAspectRatio?.takeIf { !it.isNaN() } ?: 0f
            Logger.log("ApplovinNativeRenderer: isFullscreen = $isFullscreenEnabled, aspectRatio = $aspectRatio")

            // The cast requires the media view to sit directly inside a ConstraintLayout. The
            // params are assigned back so the new dimensionRatio takes effect.
            val params = mediaContentView.layoutParams as ConstraintLayout.LayoutParams
            params.dimensionRatio = ConstraintRatioCalculator.calculateRatio(nativeRootView.context, aspectRatio)
            mediaContentView.layoutParams = params
        }

        (nativeRootView.findViewById<View>(viewHolder.sponsoredTextViewId) as TextView).text =
            viewHolder.sponsoredText

        // The default icon is used only when the ad has no icon drawable, no icon view and no icon
        // uri. iconViewId!! throws if the holder has no icon id.
        if (maxAd.nativeAd?.icon?.drawable == null && maxAd.nativeAd?.iconView == null && maxAd.nativeAd?.icon?.uri == null) {
            nativeRootView.findViewById<ImageView>(viewHolder.iconViewId!!)
                .apply {
                    setImageDrawable(
                        ContextCompat.getDrawable(
                            nativeRootView.context,
                            nativeResourcesModelBuilder.defaultIconImageDrawableId
                        )
                    )
                }
        }

        // A null or empty title is replaced with the placeholder string from the resource builder.
        // adTitleViewId!! throws if the holder has no title id.
        if (maxAd.nativeAd?.title.isNullOrEmpty()) {
            nativeRootView.findViewById<TextView>(viewHolder.adTitleViewId!!)
                .apply {
                    setText(nativeResourcesModelBuilder.adMobNoTitleStringID)
                }
        }

        // Blur looks up the media view the same way as double mode but does not depend on
        // isDoubleNative.
        if (isBlurEnabled && viewHolder.mediaContentViewId != null) {
            val mediaContentView: ViewGroup = nativeRootView.findViewById(viewHolder.mediaContentViewId!!)
            ApplovinUtils.blurFullscreenImage(maxAd, mediaContentView)
        }

        // The order is: default CTA text first, then the optional width change, then scaling of
        // the whole ad view.
        if (isFullscreenEnabled) {
            with(nativeRootView) { handleCallToActionButton(nativeRootView, maxAd, viewHolder) }
            when {
                needResizeCTA -> changeButtonSizeForDifferentMediations(
                    nativeRootView.context,
                    maxAd,
                    viewHolder
                )
            }
            viewHolder.applovinAdView?.let { ApplovinUtils.fullscreenScaleForViews(it) }
        }
    }

    override fun createViewHolder(
        view: View,
        nativeResourcesModelBuilder: NativeResourcesModelBuilder
    ): ApplovinViewHolder {
        return ApplovinViewHolder.fromViewBinder(view, nativeResourcesModelBuilder)
    }

    /**
     * Sets the CTA width by ad network name. For "Google AdMob", "Google AdMob Native", "Google Ad
     * Manager Native" and "BigoAds", the width becomes 164dp converted to pixels and
     * horizontalBias becomes 0. For "Facebook Native", only the width changes. Any other network
     * leaves the button as it is.
     */
    private fun changeButtonSizeForDifferentMediations(context: Context, ad: MaxAd, viewHolder: ApplovinViewHolder) {
        when(ad.networkName) {
            ADMOB_NATIVE_NETWORK_NAME, ADMOB_NETWORK_NAME, BIGO_NETWORK_NAME, GAM_NETWORK_NAME -> {
                // This cast assumes the CTA button's parent is a ConstraintLayout.
                viewHolder.applovinAdView?.findViewById<ButtonEx>(R.id.applovin_cta_view)?.layoutParams?.apply {
                    (this as ConstraintLayout.LayoutParams).width = ConstraintRatioCalculator.dpToPx(context, MEDIUM_BUTTON_SIZE_DP)
                    this.horizontalBias = 0F
                }
            }
            FACEBOOK_NETWORK_NAME -> {
                viewHolder.applovinAdView?.findViewById<ButtonEx>(R.id.applovin_cta_view)?.layoutParams?.apply {
                    width = ConstraintRatioCalculator.dpToPx(context, MEDIUM_BUTTON_SIZE_DP)
                }
            }
        }
    }

    /**
     * The return inside apply exits the whole function. If the ad has CTA text, nothing changes.
     * If it has none, a found button gets "Learn more". Nothing happens when the holder has no CTA
     * id or the button is not found.
     */
    private fun handleCallToActionButton(
        view: ViewGroup,
        ad: MaxAd,
        viewHolder: ApplovinViewHolder
    ) {
        viewHolder.callToActionButtonViewId?.apply {
            if (!ad.nativeAd?.callToAction.isNullOrEmpty()) return
            view.findViewById<ButtonEx?>(this)
                ?.apply {
                    text = DEFAULT_CALL_TO_ACTION
                }
        }
    }

    /**
     * The rating bar is shown only for ratings above zero. For example, 4.5 makes it visible with
     * 4.5, while a null rating becomes 0 and hides it. This is skipped when the holder has no
     * rating-bar id or the view is missing.
     */
    private fun updateRating(
        viewHolder: ApplovinViewHolder,
        nativeAd: StaticNativeAd
    ) {
        viewHolder.ratingBarViewId?.let { ratingBarViewId ->
            val adRating = nativeAd.starRating?.toFloat() ?: 0F
            val adRatingView = viewHolder.nativeRootView?.findViewById<PadRatingBar?>(ratingBarViewId)

            adRatingView?.apply {
                if (adRating > 0) {
                    visibility = View.VISIBLE
                    rating = adRating
                } else {
                    visibility = View.GONE
                }
            }
        }
    }

    /**
     * Replaces the base class's background binding with nothing, so no background is bound by this
     * renderer.
     */
    override fun bindBackground(nativeRootView: View?) {

    }

    /**
     * applovinAdView is recycled, emptied and then removed from its parent. Removing it lets a
     * later bind call addView on the same view without it already having a parent.
     */
    override fun onClear(view: View, nativeAd: NativeAd2) {
        super.onClear(view, nativeAd)
        val viewHolder = getViewHolder(view)
        viewHolder.applovinAdView?.recycle()
        viewHolder.applovinAdView?.removeAllViews()
        ViewUtils.removeFromParent(viewHolder.applovinAdView)
    }

    override fun supports(nativeAd: NativeAd2): Boolean {
        return nativeAd is ApplovinNativeAd.ApplovinStaticNativeAd
    }

    /**
     * The network names are matched against MaxAd.networkName by exact, case-sensitive string
     * equality.
     */
    private companion object {
        /**
         * This value is in dp and is converted to pixels for the device when it is applied.
         */
        const val MEDIUM_BUTTON_SIZE_DP = 164

        const val DEFAULT_CALL_TO_ACTION = "Learn more"

        const val ADMOB_NATIVE_NETWORK_NAME = "Google AdMob Native"

        const val ADMOB_NETWORK_NAME = "Google AdMob"

        const val GAM_NETWORK_NAME = "Google Ad Manager Native"

        const val FACEBOOK_NETWORK_NAME = "Facebook Native"

        const val BIGO_NETWORK_NAME = "BigoAds"
    }
}
