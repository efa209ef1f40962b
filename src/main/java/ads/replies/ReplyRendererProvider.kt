package ads.replies

import android.view.View
import ads.bidding9.NativeResourcesModelBuilder
import ads.nativead.model.NativeAdRenderer
import co.n5.BaseNativeRenderer
import co.`milavia`.bricks.ads.miteza.nativead.holders.BaseNativeViewHolder
import com.miteza.native_ad.StaticNativeAd

/**
 * The last renderer of the comment and reply ad lists: it draws a plain native ad that no
 * network's renderer before it took, into the layout the list's builder already holds. Like the
 * other comment providers it keeps that layout whatever flags are passed.
 */
object ReplyRendererProvider {

    fun provideRenderer(
        nativeResourceBuilder: NativeResourcesModelBuilder,
        isVerticalScrollEnabled: Boolean,
        isDoubleNativeEnabled: Boolean,
        isFullscreenEnabled: Boolean,
        isBlurEnabled: Boolean
    ): NativeAdRenderer<*> = ReplyNativeRenderer(nativeResourceBuilder.build())

    private class ReplyNativeRenderer(nativeResourcesModelBuilder: NativeResourcesModelBuilder) :
        BaseNativeRenderer<StaticNativeAd, ReplyViewHolder>(nativeResourcesModelBuilder) {

        override fun createViewHolder(
            view: View,
            nativeResourcesModelBuilder: NativeResourcesModelBuilder
        ): ReplyViewHolder = ReplyViewHolder(view, nativeResourcesModelBuilder)
    }

    /** Only the views every native layout has, looked up by the builder's ids. */
    private class ReplyViewHolder(view: View, builder: NativeResourcesModelBuilder) : BaseNativeViewHolder() {
        init {
            fillFromResources(view, builder)
        }
    }
}
