/*
 * Holds the Google asset views of one comment ad item. createAndFillViewHolder makes a holder and
 * fills it, first through the base holder and then by looking up the main image and media view.
 * Every asset view is then registered with the root NativeAdView.
 */
package co.`milavia`.bricks.ads.miteza.comments

import android.view.View
import android.widget.ImageView
import co.`milavia`.bricks.ads.miteza.nativead.holders.BaseNativeViewHolder
import co.`milavia`.bricks.ads.google.R
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView
import ads.bidding9.NativeResourcesModelBuilder

internal class GoogleNativeAdRecyclerHolder : BaseNativeViewHolder() {
    var nativeAdView: NativeAdView? = null

    var mainImageView: ImageView? = null

    var adMediaView: MediaView? = null

    override fun fillFromResources(view: View, builder: NativeResourcesModelBuilder) {
        super.fillFromResources(view, builder)
        // When the root is not a NativeAdView, the three fields stay null, so the renderer skips
        // the main image and never calls setNativeAd.
        val nativeAdView = view as? NativeAdView ?: return
        this.nativeAdView = nativeAdView
        mainImageView = view.findViewById(builder.mainImageId)
        adMediaView = view.findViewById(R.id.native_ad_media_view)
        nativeAdView.callToActionView = callToActionView
        nativeAdView.iconView = iconImageView
        nativeAdView.imageView = mainImageView
        nativeAdView.headlineView = titleView
        nativeAdView.bodyView = textView
        nativeAdView.mediaView = adMediaView
    }

    companion object {
        fun createAndFillViewHolder(
            view: View,
            nativeResourcesModelBuilder: NativeResourcesModelBuilder,
        ): GoogleNativeAdRecyclerHolder {
            return GoogleNativeAdRecyclerHolder().also {
                it.fillFromResources(view, nativeResourcesModelBuilder)
            }
        }
    }
}
