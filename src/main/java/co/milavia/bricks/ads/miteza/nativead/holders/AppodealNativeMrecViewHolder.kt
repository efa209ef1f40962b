/*
 * Binds an inflated native layout for an Appodeal MREC slot. fromViewBinder creates the holder and
 * fills the shared fields through BaseNativeViewHolder, then sets adLayout. adView is not set by
 * this code.
 */
package co.`milavia`.bricks.ads.miteza.nativead.holders

import android.view.View
import android.view.ViewGroup
import ads.bidding9.NativeResourcesModelBuilder

class AppodealNativeMrecViewHolder : BaseNativeViewHolder() {
    var adView: View? = null
    lateinit var adLayout: ViewGroup

    override fun fillFromResources(view: View, builder: NativeResourcesModelBuilder) {
        super.fillFromResources(view, builder)
        // The container id is stored in the builder extras as a string. A missing key throws on
        // !!, and a non-numeric value throws NumberFormatException.
        adLayout = view
            .findViewById(builder.extras[EXTRA_APPODEAL_MREC_VIEW]!!.toInt())
    }

    companion object {
        const val EXTRA_APPODEAL_MREC_VIEW = "EXTRA_APPODEAL_MREC_VIEW"

        fun fromViewBinder(
            view: View,
            nativeResourcesModelBuilder: NativeResourcesModelBuilder,
        ): AppodealNativeMrecViewHolder {
            return AppodealNativeMrecViewHolder().also {
                it.fillFromResources(view, nativeResourcesModelBuilder)
            }
        }
    }
}
