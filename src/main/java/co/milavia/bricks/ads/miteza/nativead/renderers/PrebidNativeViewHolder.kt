/*
 * Adds the main image view and the layout view on top of the fields that the base holder fills.
 * fromViewBinder creates a holder and fills it immediately, looking each view up under the id the
 * resource builder reports. A field stays null when its id is not found in the given view, and the
 * renderer checks for that null before use.
 */
package co.`milavia`.bricks.ads.miteza.nativead.renderers

import android.view.View
import android.widget.ImageView
import co.`milavia`.bricks.ads.miteza.nativead.holders.BaseNativeViewHolder
import ads.bidding9.NativeResourcesModelBuilder

class PrebidNativeViewHolder : BaseNativeViewHolder() {

    var mainImageView: ImageView? = null
    var layoutView: View? = null

    override fun fillFromResources(view: View, builder: NativeResourcesModelBuilder) {
        super.fillFromResources(view, builder)
        mainImageView = view.findViewById(builder.getMainImageId())
        layoutView = view.findViewById(builder.getNativeAdLayoutId())
    }

    companion object {
        fun fromViewBinder(view: View, nativeResourceBuilder: NativeResourcesModelBuilder): PrebidNativeViewHolder {
            val holder = PrebidNativeViewHolder()
            // Filling runs straight after construction, so the holder is never handed out with
            // unset fields.
            holder.fillFromResources(view, nativeResourceBuilder)
            return holder
        }
    }
}
