/*
 * Holds the interstitial container and the free-scroll flag, both read from builder extras after
 * the base holder fills its own views. Build holders through create so they are filled before use.
 */
package ads.nativead.interstitial

import android.view.View
import android.view.ViewGroup
import ads.bidding9.NativeResourcesModelBuilder
import co.`milavia`.bricks.ads.miteza.nativead.holders.BaseNativeViewHolder

class InterstitialNativeViewHolder : BaseNativeViewHolder() {
    companion object Factory {
        fun create(
            view: View,
            builder: NativeResourcesModelBuilder,
        ): InterstitialNativeViewHolder {
            val holder = InterstitialNativeViewHolder()
            holder.fillFromResources(view, builder)
            return holder
        }
    }

    var container: ViewGroup? = null
        private set

    var isVerticalFreeScroll: Boolean = false
        private set

    override fun fillFromResources(view: View, builder: NativeResourcesModelBuilder) {
        super.fillFromResources(view, builder)
        // Throws if the container id extra is missing or is not an Int.
        container = view.findViewById(
            builder.getExtras()["NIMBUS_INTERSTITIAL_CONTAINER_ID"]!! as Int
        )
        val verticalScrollParam = builder.getExtras()["IS_VERTICAL_FREE_SCROLL_ID"] as? Int
        // A missing or non-Int value leaves free scroll off, and only 1 turns it on.
        isVerticalFreeScroll = (verticalScrollParam == 1)
    }
}
