/*
 * Finds the row's MREC frame once, when the holder is filled, by the id the provider stored under
 * this holder's extra key.
 */
package co.`milavia`.bricks.ads.miteza.nativeads.holders

import ads.bidding9.NativeResourcesModelBuilder
import android.view.View
import android.view.ViewGroup
import co.`milavia`.bricks.ads.miteza.nativead.holders.BaseNativeViewHolder

/**
 * The MREC row's frame that the Fyber spot's banner is bound into, named by the renderer provider's extra.
 */
class InneractiveNativeViewMRECHolder : BaseNativeViewHolder() {
    lateinit var inneractiveAdLayout: ViewGroup

    override fun fillFromResources(view: View, builder: NativeResourcesModelBuilder) {
        super.fillFromResources(view, builder)
        // The extra is required: without it, the !! throws while the holder is being filled.
        inneractiveAdLayout = view.findViewById(builder.extras[EXTRA_INNERACTIVE_MREC_VIEW]!!)
    }

    companion object {
        /**
         * Must match the literal key that InneractiveCommentsMrecRendererProvider puts the content
         * view id under.
         */
        const val EXTRA_INNERACTIVE_MREC_VIEW = "EXTRA_INNERACTIVE_MREC_VIEW"

        fun fromViewBinder(view: View, builder: NativeResourcesModelBuilder): InneractiveNativeViewMRECHolder =
            InneractiveNativeViewMRECHolder().apply { fillFromResources(view, builder) }
    }
}
