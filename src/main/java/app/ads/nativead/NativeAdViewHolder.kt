/*
 * Holds the native container view and a vertical-scroll flag, both read from builder extras that
 * NimbusNativeResourceProvider writes under matching keys. create builds a holder and fills it at
 * once.
 */
package app.ads.nativead

import android.view.View
import android.view.ViewGroup
import co.`milavia`.bricks.ads.miteza.nativead.holders.BaseNativeViewHolder
import ads.bidding9.NativeResourcesModelBuilder

class NativeAdViewHolder : BaseNativeViewHolder() {
    var nativeContainer: ViewGroup? = null
        private set

    private var verticalScrollEnabled = false

    override fun fillFromResources(
        view: View,
        builder: NativeResourcesModelBuilder
    ) {
        super.fillFromResources(view, builder)
        // The lookup throws if the key is missing. If the id is not in the view, nativeContainer
        // stays null, and the renderer's bind then throws.
        val containerId = builder.getExtras()["NIMBUS_NATIVE_CONTAINER_ID"]!!
        nativeContainer = view.findViewById((containerId as Number).toInt())

        // A value that is not an Int throws, and only exactly 1 enables scrolling.
        val isFreeScroll = builder.getExtras()["IS_VERTICAL_FREE_SCROLL_ID"] as Int?
        verticalScrollEnabled = (isFreeScroll == 1)
    }

    companion object {
        fun create(
            view: View,
            builder: NativeResourcesModelBuilder
        ): NativeAdViewHolder {
            return NativeAdViewHolder().apply {
                this.fillFromResources(view, builder)
            }
        }
    }
}
