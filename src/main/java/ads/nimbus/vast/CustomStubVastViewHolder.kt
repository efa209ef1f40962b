/*
 * Holds the views that the VAST renderer binds, looked up once from the inflated ad view by
 * create. Most ids come from the resource model. The container id and free-scroll flag come from
 * its extras, as written by CustomStubVastResourceBuilder.
 */
package ads.nimbus.vast

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import ads.bidding9.NativeResourcesModelBuilder
import co.`milavia`.bricks.ads.miteza.nativead.holders.BaseNativeViewHolder
import co.`milavia`.bricks.ads.nimbus.R

class CustomStubVastViewHolder : BaseNativeViewHolder() {
    var overlayBackground: View? = null
        private set

    var overlayGroup: Group? = null
        private set

    private var overlayHintView: TextView? = null

    var overlayTitle: TextView? = null
        private set

    var vastContainer: ViewGroup? = null
        private set

    var isVerticalFreeScroll: Boolean = false
        private set

    override fun fillFromResources(
        view: View,
        builder: NativeResourcesModelBuilder
    ) {
        super.fillFromResources(view, builder)
        overlayGroup = view.findViewById(builder.overlayGroupId)
        overlayBackground = view.findViewById(builder.overlayBackgroundId)
        overlayHintView = view.findViewById(builder.overlayHintId)
        overlayTitle = view.findViewById(R.id.overlay_title)
        // The extras value is cast to a non-null Number, so a missing key throws here instead of
        // leaving the container null.
        vastContainer = view.findViewById((builder.extras["NIMBUS_VAST_CONTAINER_ID"] as Number).toInt())
        // Only the value 1 counts as true; a missing key gives null, which compares false.
        isVerticalFreeScroll = builder.extras["IS_VERTICAL_FREE_SCROLL_ID"] as Int? == 1
    }

    companion object {
        fun create(
            view: View,
            builder: NativeResourcesModelBuilder
        ) = CustomStubVastViewHolder().also {
            it.fillFromResources(view, builder)
        }
    }
}
