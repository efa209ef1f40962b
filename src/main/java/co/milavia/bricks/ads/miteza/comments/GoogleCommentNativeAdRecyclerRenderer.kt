/*
 * Renders a Google static native ad into a comment-list item. bind fills the assets through the
 * base renderer, then shows either the SDK media view or a Glide-loaded main image, and finally
 * hands the ad to the NativeAdView. onClear cancels the Glide loads for the main image and icon.
 */
package co.`milavia`.bricks.ads.miteza.comments

import android.app.Activity
import android.view.View
import android.widget.ImageView
import co.`milavia`.bricks.ads.R
import co.n5.BaseNativeRenderer
import co.`milavia`.bricks.ads.miteza.nativeads.GoogleNativeAd.GoogleStaticNativeAd
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import app.logging.Logger
import ads.nativead.model.NativeAd2
import ads.bidding9.NativeResourcesModelBuilder
import ads2.DensityUtils

internal class GoogleCommentNativeAdRecyclerRenderer(
    nativeResourcesModelBuilder: NativeResourcesModelBuilder,
) : BaseNativeRenderer<GoogleStaticNativeAd,
        GoogleNativeAdRecyclerHolder>(nativeResourcesModelBuilder) {

    override fun bind(
        viewHolder: GoogleNativeAdRecyclerHolder,
        nativeAd: GoogleStaticNativeAd,
    ) {
        super.bind(viewHolder, nativeAd)

        bindMainImage(viewHolder, nativeAd)

        val nativeAdFromGoogle = nativeAd.nativeAd
        // The ad is attached only after the assets and main image are bound. When the wrapped SDK
        // ad is null, the views stay filled but are not registered with the NativeAdView, and only
        // an error is logged.
        if (nativeAdFromGoogle != null) {
            viewHolder.nativeAdView?.setNativeAd(nativeAdFromGoogle)
        } else {
            Logger.logError("NativeAd cannot be null")
        }
    }

    override fun supports(nativeAd: NativeAd2): Boolean {
        return nativeAd is GoogleStaticNativeAd
    }

    override fun createViewHolder(
        view: View,
        nativeResourcesModelBuilder: NativeResourcesModelBuilder,
    ): GoogleNativeAdRecyclerHolder {
        return GoogleNativeAdRecyclerHolder.createAndFillViewHolder(view, nativeResourcesModelBuilder)
    }

    private fun bindMainImage(
        holder: GoogleNativeAdRecyclerHolder,
        nativeAd: GoogleStaticNativeAd,
    ) {
        // Holders whose layout has no main image view skip both the image load and the media view
        // toggle.
        val mainImage = holder.mainImageView ?: return

        val adMediaView = holder.adMediaView

        // Null media content also takes the video branch: the main image is hidden, the media view
        // (if present) is shown, and no Glide load starts.
        if (nativeAd.nativeAd?.mediaContent == null || nativeAd.nativeAd?.mediaContent?.hasVideoContent() == true) {
            // Video
            mainImage.visibility = View.GONE
            adMediaView?.visibility = View.VISIBLE
        } else {
            // Static image
            adMediaView?.visibility = View.GONE
            mainImage.visibility = View.VISIBLE

            val requestOptions =
                DrawableTransitionOptions.with(DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build())

            // The stub drawable shows until the load ends. The image is center-cropped and then
            // rounded with the 7 dp radius, converted to pixels for this view's display.
            Glide.with(mainImage)
                .asDrawable()
                .placeholder(R.drawable.native_ad_image_stub)
                .transition(requestOptions)
                .load(nativeAd.nativeAd?.mediaContent?.getMainImage())
                .transform(CenterCrop(),
                    RoundedCorners(DensityUtils.toPixels(CORNER_RADIUS_DP, mainImage.context)))
                .into(DrawableImageViewTarget(mainImage))
        }

    }

    override fun bindIcon(iconImageView: ImageView?, iconImageUrl: String?) {
        val imageView = iconImageView ?: return

        // Clearing first keeps a recycled view from showing the previous ad's icon while the new
        // one loads. A failed load falls back to the builder's default icon.
        imageView.setImageBitmap(null)

        Glide.with(imageView.context)
            .asBitmap()
            .transition(BitmapTransitionOptions.withCrossFade())
            .load(iconImageUrl)
            .apply(RequestOptions()
                .fitCenter()
                .error(nativeResourcesModelBuilder.defaultIconImageDrawableId))
            .into(BitmapImageViewTarget(imageView))
    }

    override fun onClear(view: View, nativeAd: NativeAd2) {
        super.onClear(view, nativeAd)
        (view.context as? Activity)?.let {
            // A destroyed activity returns early, so no Glide request is made on it. When the
            // view's context is not an Activity at all, the block is skipped and nothing is
            // cleared.
            if (it.isDestroyed) return
            val holder = getViewHolder(view)
            holder.mainImageView?.let { imageView ->
                Glide.with(view).clear(imageView)
            }
            holder.iconImageView?.let { imageView ->
                Glide.with(view).clear(imageView)
            }
        }
    }

    companion object {

        private const val CORNER_RADIUS_DP = 7f
    }
}
