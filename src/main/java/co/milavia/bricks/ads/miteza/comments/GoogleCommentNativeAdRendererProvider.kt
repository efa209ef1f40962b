/*
 * Sets the comment layout and main image id on the caller's builder, which keeps these values
 * afterwards. It then builds the resources that the comment renderer is created with.
 */
package co.`milavia`.bricks.ads.miteza.comments

import co.`milavia`.bricks.ads.google.R
import ads.nativead.model.NativeAdRenderer
import ads.bidding9.NativeResourcesModelBuilder

object GoogleCommentNativeAdRendererProvider {

    fun provideRenderer(
        nativeResourceBuilder: NativeResourcesModelBuilder,
        isVerticalScrollEnabled: Boolean,
        isDoubleNativeEnabled: Boolean,
        isFullscreenEnabled: Boolean,
        isBlurEnabled: Boolean,
    ): NativeAdRenderer<*> {
        nativeResourceBuilder.layout = R.layout.google_comment_native_ad
        nativeResourceBuilder.mainImageId = R.id.native_ad_main_image
        return GoogleCommentNativeAdRecyclerRenderer(nativeResourceBuilder.build())
    }
}
