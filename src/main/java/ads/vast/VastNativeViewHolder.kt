/*
 * Collects the view references a VAST native ad layout needs, on top of the base holder's fields.
 * Each view is looked up by an ID taken from a NativeResourcesModelBuilder. create builds a holder
 * and fills it in one step. callToActionView2 and titleView2 expose the overlay call-to-action and
 * hint views read-only.
 */
package ads.vast

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import ads.bidding9.NativeResourcesModelBuilder
import co.`milavia`.bricks.ads.miteza.nativead.holders.BaseNativeViewHolder

class VastNativeViewHolder : BaseNativeViewHolder() {

    var overlayGroup: Group? = null
        private set
    var mediaView: View? = null
        private set
    private var overlayCtaView: TextView? = null
    private var overlayHintView: TextView? = null
    var vastContainer: ViewGroup? = null
        private set

    val callToActionView2: TextView?
        get() = overlayCtaView

    val titleView2: TextView?
        get() = overlayHintView

    override fun fillFromResources(view: View, builder: NativeResourcesModelBuilder) {
        super.fillFromResources(view, builder)
        // findViewById returns null for an ID not in this layout, leaving that field null.
        overlayGroup = view.findViewById(builder.overlayGroupId)
        mediaView = view.findViewById(builder.overlayBackgroundId)
        overlayCtaView = view.findViewById(builder.overlayCtaId)
        overlayHintView = view.findViewById(builder.overlayHintId)
        // The container ID comes from the builder's extras. If that key is missing, the !! throws
        // a NullPointerException.
        vastContainer = view.findViewById(builder.extras["PrebidVastSdkHolder.vast_container_id"]!!)
    }

    companion object {
        fun create(view: View, builder: NativeResourcesModelBuilder): VastNativeViewHolder {
            val vastViewHolder = VastNativeViewHolder()
            vastViewHolder.fillFromResources(view, builder)
            return vastViewHolder
        }
    }

}
