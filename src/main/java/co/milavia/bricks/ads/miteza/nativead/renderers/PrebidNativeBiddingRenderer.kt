/*
 * Binds Prebid static native ads into a PrebidNativeViewHolder. After the base bind, it loads the
 * main image with Glide, registers the ad's interactive views, handles the report icon and appends
 * the sponsor name to the sponsored label. The three constructor flags are fixed when the renderer
 * is created. They choose the placeholder drawable and the mode passed to ImageLoadListener,
 * whether a blurred background is loaded and whether the report icon is hidden.
 */
package co.`milavia`.bricks.ads.miteza.nativead.renderers

import co.n5.BaseNativeRenderer
import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import co.`milavia`.bricks.ads.miteza.nativead.PrebidNativeInHouseBiddingAd
import co.`milavia`.bricks.ads.prebid.R
import ads.adapters.BlurLoader
import ads.bidding9.NativeResourcesModelBuilder
import ads.nativead.model.NativeAd2
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.request.target.BitmapImageViewTarget
import imageloading.ImageLoadOptions
import transformations.ImageLoadListener
import glideoptions.ImageOptions
import views.ViewUtils

internal class PrebidNativeBiddingRenderer(nativeResourceBuilder: NativeResourcesModelBuilder,
                                                       private val isFullscreenEnabled: Boolean = false,
                                                       private val isVerticalScrollEnabled: Boolean = false,
                                                       private val isBlurEnabled: Boolean = false)
    : BaseNativeRenderer<PrebidNativeInHouseBiddingAd.PrebidStaticNativeAd, PrebidNativeViewHolder>(nativeResourceBuilder) {

    override fun bind(viewHolder: PrebidNativeViewHolder, nativeAd: PrebidNativeInHouseBiddingAd.PrebidStaticNativeAd) {
        super.bind(viewHolder, nativeAd)
        bindMainImage(viewHolder, nativeAd, isFullscreenEnabled)
        registerViews(viewHolder, nativeAd)
        bindReportIcon(viewHolder)
        bindSponsored(viewHolder, nativeAd)
    }

    override fun createViewHolder(view: View, nativeResourcesModelBuilder: NativeResourcesModelBuilder): PrebidNativeViewHolder {
        return PrebidNativeViewHolder.fromViewBinder(view, nativeResourcesModelBuilder)
    }

    private fun bindMainImage(viewHolder: PrebidNativeViewHolder, nativeAd: PrebidNativeInHouseBiddingAd.PrebidStaticNativeAd, isFullscreenEnabled: Boolean) {
        // Nothing happens when the layout has no main image view. A null URL hides the view rather
        // than leaving an old image showing.
        viewHolder.mainImageView?.apply {
            val mainImageUrl = nativeAd.mainImageUrl
            if (mainImageUrl == null) {
                visibility = View.GONE
                return@apply
            }
            visibility = View.VISIBLE

            val options = ImageLoadOptions.Builder()
                .setEnabled(true)
                .build()
            // The image is loaded as a bitmap so FitCenter and ImageLoadListener both transform a
            // decoded bitmap. The listener also gets the fullscreen flag, this class name as a
            // tag, the target view and MAX_RATIO.
            Glide.with(this)
                .asBitmap()
                .placeholder(getPlaceholder(isFullscreenEnabled))
                .apply(ImageOptions.of(options))
                .load(mainImageUrl)
                .transform(FitCenter(), ImageLoadListener(isFullscreenEnabled, "PrebidNativeBiddingRenderer", this, MAX_RATIO))
                .into(BitmapImageViewTarget(this))

            if (isBlurEnabled) {
                // The blurred background goes to the image view's parent, so the image view must
                // be attached to a parent View at bind time or the cast fails.
                BlurLoader.loadBlurredBackground(mainImageUrl, parent as View)
            }
        }
    }

    private fun bindReportIcon(viewHolder: PrebidNativeViewHolder) {
        // With vertical scroll on, the report icon keeps whatever visibility the layout gave it.
        // Otherwise it is hidden.
        if (isVerticalScrollEnabled) {
            return
        }

        ViewUtils.setVisible(viewHolder.layoutView?.findViewById<ImageView>(R.id.native_report_icon), visible = false)
    }

    @SuppressLint("SetTextI18n")
    private fun bindSponsored(viewHolder: PrebidNativeViewHolder, nativeAd: PrebidNativeInHouseBiddingAd.PrebidStaticNativeAd) {
        val layoutView = viewHolder.layoutView
        val sponsoredTextView = layoutView?.findViewById<TextView>(R.id.native_sponsored_text)
        val sponsoredBy = nativeAd.sponsored
        // The suffix is appended to the label's current text. For example, "Ad" with sponsor
        // "Shop" becomes "Ad • Sponsored by Shop", and binding the same view again adds a second
        // suffix.
        if (sponsoredBy != null && sponsoredTextView != null) {
            sponsoredTextView.text = sponsoredTextView.text.toString() + SPONSORED + sponsoredBy
        }
    }

    private fun getPlaceholder(isFullscreenEnabled: Boolean): Int {
        // The fullscreen flag picks the fullscreen placeholder drawable. Otherwise the standard
        // native placeholder is used.
        return if (isFullscreenEnabled) R.drawable.native_fullscreen_placeholder else R.drawable.native_placeholder
    }

    private fun registerViews(viewHolder: PrebidNativeViewHolder, nativeAd: PrebidNativeInHouseBiddingAd.PrebidStaticNativeAd) {
        // Without an underlying SDK native ad, no views are registered. Otherwise the layout view
        // and six child views are handed to the SDK together with this ad.
        val prebidNativeAd = nativeAd.nativeAd
        prebidNativeAd?.registerView(viewHolder.layoutView,
            listOf(viewHolder.iconImageView,
                viewHolder.titleView,
                viewHolder.subtitleView,
                viewHolder.privacyInformationIconImageView,
                viewHolder.nativeRootView,
                viewHolder.callToActionView
            ), nativeAd)
    }

    override fun supports(nativeAd: NativeAd2): Boolean {
        return nativeAd is PrebidNativeInHouseBiddingAd.PrebidStaticNativeAd
    }

    companion object {

        /**
         * Passed to ImageLoadListener on every main-image load.
         */
        private const val MAX_RATIO = 0.9f
        /**
         * Begins with a space and a bullet so it separates the existing label text from the
         * sponsor name.
         */
        private const val SPONSORED = " \u2022 Sponsored by "
    }

}
