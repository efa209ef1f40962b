/*
 * Builds a Google Mobile Ads NativeAdView from a NativeAd and later adjusts how its media is
 * sized. The object keeps no state, so its two methods only share the view tree.
 * createNativeAdView inflates the ad view, adds a new MediaView to the R.id.e container, registers
 * the asset views, and fills each one, hiding it when its asset is missing. bindMediaView must run
 * on a container holding that tree, because it reads child 0 of R.id.e as the MediaView. It then
 * applies a constraint ratio in double-native mode and picks an image scaling rule from the media
 * aspect ratio.
 */
package app.ads.nativead

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import co.`milavia`.bricks.ads.nimbus.R
import co.`milavia`.bricks.views.PadRatingBar
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import constraint.ConstraintRatioCalculator
import app.logging.SoftAssertions
import views.inflateLayout

internal object AdMobNativeBinder {

    /**
     * If the MediaView is not found, this soft-fails and returns without changing any layout.
     */
    fun bindMediaView(adContainer: ViewGroup, isDoubleNativeRenderer: Boolean) {
        val mediaContainer = adContainer.findViewById<ViewGroup>(R.id.e)
        val mediaView = mediaContainer.getChildAt(0) as? MediaView

        if (mediaView == null) {
            SoftAssertions.fail("Admob MediaView not found")
            return
        }

        // Missing media content gives 0, and NaN is also turned into 0, because NaN < 1f is false
        // and would wrongly take the adjustViewBounds branch; a 0 ratio takes the FIT_CENTER
        // branch instead.
        val ratio = mediaView.mediaContent?.aspectRatio ?: 0f
        val safeRatio = if (ratio.isNaN()) 0f else ratio

        applyAspectRatioLayout(mediaView, safeRatio, isDoubleNativeRenderer)
        fitFirstChildImage(mediaView, safeRatio)
    }

    fun createNativeAdView(container: ViewGroup, nativeAd: NativeAd): View {
        val ctx = container.context

        // The view is inflated with no parent, so it is not attached here, and the caller places
        // the returned view.
        val nativeAdView  =
            LayoutInflater.from(ctx).inflate(R.layout.c, null) as NativeAdView

        // This must run before the findViewById calls below, which search nativeAdView for the
        // media container and the asset views.
        inflateLayout(nativeAdView, R.layout.e, true)

        val mediaContainer = nativeAdView.findViewById<ViewGroup>(R.id.e)
        // bindMediaView later reads child 0 of the container as this MediaView, so the container
        // must have no other child before it.
        val mediaView = MediaView(ctx)

        mediaContainer.addView(
            mediaView,
            ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
        )

        val titleView = nativeAdView.findViewById<TextView>(R.id.l)
        val bodyView = nativeAdView.findViewById<TextView>(R.id.k)
        val buttonView = nativeAdView.findViewById<TextView>(R.id.a)
        val iconView = nativeAdView.findViewById<ImageView>(R.id.c)
        val ratingBar = nativeAdView.findViewById<PadRatingBar>(R.id.h)
        val advertiserView = nativeAdView.findViewById<TextView>(R.id.i)

        // Registering each asset view with NativeAdView lets the SDK tie that view to the matching
        // ad asset.
        nativeAdView.mediaView = mediaView
        nativeAdView.headlineView = titleView
        nativeAdView.bodyView = bodyView
        nativeAdView.callToActionView = buttonView
        nativeAdView.iconView = iconView
        nativeAdView.starRatingView = ratingBar
        nativeAdView.advertiserView = advertiserView

        titleView.text = nativeAd.headline

        // A null body is shown as empty text, and a null or blank body such as "  " hides the
        // view.
        val body = nativeAd.body
        bodyView.text = body ?: ""
        bodyView.visibility = if (body.isNullOrBlank()) View.GONE else View.VISIBLE

        val buttonText = nativeAd.callToAction
        buttonView.text = buttonText ?: ""
        buttonView.visibility =
            if (buttonText.isNullOrBlank()) View.GONE else View.VISIBLE

        // The icon is shown only when the ad supplies a drawable.
        nativeAd.icon?.drawable?.let { iconView.setImageDrawable(it) }
        iconView.visibility = if (nativeAd.icon?.drawable != null) View.VISIBLE else View.GONE

        mediaView.mediaContent = nativeAd.mediaContent
        mediaView.visibility =
            if (nativeAd.mediaContent != null) View.VISIBLE else View.GONE

        // A star rating of zero or less counts as absent: 4.5 shows the bar at 4.5f, while 0.0 or
        // null hides it.
        val rating = nativeAd.starRating?.takeIf { it > 0 }?.toFloat()
        rating?.let { ratingBar.setRating(it) }
        ratingBar.visibility = if (rating != null) View.VISIBLE else View.GONE

        // The store is used when there is no advertiser, and the view is hidden only when both are
        // null or the text is empty, so a blank string stays visible.
        val advertiser = nativeAd.advertiser ?: nativeAd.store
        advertiserView.text = advertiser
        advertiserView.visibility =
            if (advertiser.isNullOrEmpty()) View.GONE else View.VISIBLE

        // The ad is set only after every asset view has been registered and filled, so it binds to
        // the complete view.
        nativeAdView.nativeAd = nativeAd
        return nativeAdView
    }

    // region Helper functions
    private fun applyAspectRatioLayout(
        mediaView: MediaView,
        ratio: Float,
        isDoubleNativeRenderer: Boolean
    ) {
        // Outside double-native mode the layout params are left as they are.
        if (!isDoubleNativeRenderer) return

        val params = mediaView.layoutParams

        // dimensionRatio only applies to ConstraintLayout params, and other param types are
        // skipped; reassigning the params makes the view lay out again.
        if (params is ConstraintLayout.LayoutParams) {
            params.dimensionRatio = ConstraintRatioCalculator.calculateRatio(mediaView.context, ratio)
            mediaView.layoutParams = params
        }
    }

    /**
     * Nothing happens when a first child exists but is not an ImageView. With no child, only the
     * recursive walk can run. A ratio of 0.8 applies FIT_CENTER to all nested images, while 1.0 or
     * 1.78 turns on adjustViewBounds for the first image only.
     */
    private fun fitFirstChildImage(mediaView: MediaView, ratio: Float) {
        val child = mediaView.getChildAt(0)
        if (child != null && child !is ImageView) return
        val image = child as ImageView?

        // Taller than wide: fit every image inside its view instead of adjusting bounds
        if (ratio < 1f) {
            setScaleTypeRecursively(mediaView)
        } else {
            image?.adjustViewBounds = true
        }

        image?.invalidate()
    }

    /**
     * Walks the tree depth-first and ignores views that are neither images nor groups.
     */
    private fun setScaleTypeRecursively(container: View) {
        when (container) {
            is ImageView -> container.scaleType = ImageView.ScaleType.FIT_CENTER
            is ViewGroup -> container.children.forEach(::setScaleTypeRecursively)
        }
    }
    // endregion
}
