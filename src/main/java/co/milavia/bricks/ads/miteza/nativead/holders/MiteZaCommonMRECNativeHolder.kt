/*
 * Binds an inflated native layout for a common MREC slot. The shared fields are filled through
 * BaseNativeViewHolder, and contentAdView is then taken from the id stored under
 * EXTRA_FUN_PUB_COMMON_MREC_CONTENT_VIEW. miteZaCommonMrecView is not set here.
 */
package co.`milavia`.bricks.ads.miteza.nativead.holders

import android.view.View
import android.view.ViewGroup
import ads.bidding9.NativeResourcesModelBuilder

class MiteZaCommonMRECNativeHolder : BaseNativeViewHolder() {
    var miteZaCommonMrecView: View? = null
    lateinit var contentAdView: ViewGroup

    override fun fillFromResources(view: View, builder: NativeResourcesModelBuilder) {
        super.fillFromResources(view, builder)
        // A missing extra throws on !!, and a non-numeric value throws NumberFormatException from
        // toInt.
        contentAdView = view
            .findViewById(builder.extras[EXTRA_FUN_PUB_COMMON_MREC_CONTENT_VIEW]!!.toInt())
    }

    companion object {
        const val EXTRA_FUN_PUB_COMMON_MREC_CONTENT_VIEW =
            "EXTRA_FUN_PUB_COMMON_MREC_CONTENT_VIEW"

        @JvmStatic
        fun fromViewBinder(
            view: View,
            nativeResourcesModelBuilder: NativeResourcesModelBuilder
        ): MiteZaCommonMRECNativeHolder {
            return MiteZaCommonMRECNativeHolder().also {
                it.fillFromResources(view, nativeResourcesModelBuilder)
            }
        }
    }
}
