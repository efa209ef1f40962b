/*
 * Sets the reply layout and main image id on the given builder, builds the resources model, and
 * wraps it in a comment recycler renderer.
 */
package co.`milavia`.bricks.ads.miteza.nativeads

import co.`milavia`.bricks.ads.miteza.comments.GoogleCommentNativeAdRecyclerRenderer
import co.`milavia`.bricks.ads.google.R
import ads.nativead.model.NativeAdRenderer
import ads.bidding9.NativeResourcesModelBuilder

object GoogleReplyNativeAdRendererProvider {

    fun provideRenderer(
        nativeResourceBuilder: NativeResourcesModelBuilder,
        isVerticalScrollEnabled: Boolean,
        isDoubleNativeEnabled: Boolean,
        isFullscreenEnabled: Boolean,
        isBlurEnabled: Boolean,
    ): NativeAdRenderer<*> {
        // This changes the caller's builder in place before build runs.
        nativeResourceBuilder.apply {
            setLayout(R.layout.native_ad_google_reply)
            setMainImageId(R.id.google_reply_main_image)
        }
        return GoogleCommentNativeAdRecyclerRenderer(nativeResourceBuilder.build())
    }
}
