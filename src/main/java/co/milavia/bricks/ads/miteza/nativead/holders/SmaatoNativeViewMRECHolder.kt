/*
 * Binds an inflated native layout for a Smaato MREC slot. fromViewBinder creates the holder and
 * fills the shared fields, and smaatoAdLayout is then found by the id stored as a string under
 * EXTRA_SMAATO_MREC_VIEW.
 */
package co.`milavia`.bricks.ads.miteza.nativead.holders

import android.view.View
import android.view.ViewGroup
import ads.bidding9.NativeResourcesModelBuilder

class SmaatoNativeViewMRECHolder : BaseNativeViewHolder() {
    var smaatoAdView: View? = null
    lateinit var smaatoAdLayout: ViewGroup

    override fun fillFromResources(view: View, builder: NativeResourcesModelBuilder) {
        super.fillFromResources(view, builder)
        // If the extra is absent the !! throws, and a non-numeric value fails in toInt.
        smaatoAdLayout = view
            .findViewById(builder.extras[EXTRA_SMAATO_MREC_VIEW]!!.toInt())
    }

    companion object {
        const val EXTRA_SMAATO_MREC_VIEW = "EXTRA_SMAATO_MREC_VIEW"

        fun fromViewBinder(
            view: View,
            nativeResourcesModelBuilder: NativeResourcesModelBuilder,
        ): SmaatoNativeViewMRECHolder {
            return SmaatoNativeViewMRECHolder().also {
                it.fillFromResources(view, nativeResourcesModelBuilder)
            }
        }
    }
}
