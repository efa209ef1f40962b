/*
 * Renders Inneractive static native MREC ads and accepts only that ad type. Binding fills the base
 * fields, then attaches the ad's controller to the holder's Inneractive layout. Clearing detaches
 * the controller from that same layout. View holders are built from the view binder using the
 * resources model builder.
 */
package co.`milavia`.bricks.ads.miteza.nativeads.renderers

import android.view.View
import co.n5.BaseNativeRenderer
import co.`milavia`.bricks.ads.miteza.nativeads.InneractiveNativeMRECAd
import co.`milavia`.bricks.ads.miteza.nativeads.holders.InneractiveNativeViewMRECHolder
import app.logging.Logger
import ads.bidding9.NativeResourcesModelBuilder
import ads.nativead.model.NativeAd2
import com.miteza.native_ad.NativeRendererHelper

class InneractiveNativeRenderer(nativeResourcesModelBuilder: NativeResourcesModelBuilder) :
    BaseNativeRenderer<InneractiveNativeMRECAd.InneractiveStaticNativeAd, InneractiveNativeViewMRECHolder>(nativeResourcesModelBuilder) {

    override fun supports(nativeAd: NativeAd2): Boolean =
        nativeAd is InneractiveNativeMRECAd.InneractiveStaticNativeAd

    override fun bind(viewHolder: InneractiveNativeViewMRECHolder, nativeAd: InneractiveNativeMRECAd.InneractiveStaticNativeAd) {
        super.bind(viewHolder, nativeAd)
        NativeRendererHelper.addTextView(viewHolder.callToActionView, null)

        // With no controller, nothing is attached. If the ad spot is not ready, an error is logged
        // and the layout stays unbound.
        nativeAd.controller?.let { controller ->
            if (controller.adSpot.isReady) {
                controller.bindView(viewHolder.inneractiveAdLayout)
            } else {
                Logger.error("Inneractive Native failed - adspot not ready")
            }
        }
    }

    override fun onClear(view: View, nativeAd: NativeAd2) {
        // Other ad types are ignored, in line with supports.
        if (nativeAd is InneractiveNativeMRECAd.InneractiveStaticNativeAd) {
            val viewHolder = getViewHolder(view)

            nativeAd.controller?.unbindView(viewHolder.inneractiveAdLayout)
        }
    }

    override fun createViewHolder(view: View, nativeResourcesModelBuilder: NativeResourcesModelBuilder): InneractiveNativeViewMRECHolder {
        return InneractiveNativeViewMRECHolder.fromViewBinder(view, nativeResourcesModelBuilder)
    }
}
