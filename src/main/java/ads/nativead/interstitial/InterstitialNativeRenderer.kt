/*
 * Renders Nimbus default native ads into interstitial view holders. Binding attaches the ad to the
 * holder's container and, when free scroll is flagged, resizes the container from the ad's aspect
 * ratio. Clearing empties the native root view and drops the holder's reference to it.
 */
package ads.nativead.interstitial

import android.view.View
import android.view.ViewGroup
import ads.bidding9.NativeResourcesModelBuilder
import ads.nativead.model.NativeAd2
import app.nimbus.nativead.NimbusNativeAdapterDefault.NimbusDefaultNativeAd
import co.n5.BaseNativeRenderer

class InterstitialNativeRenderer(nativeResourcesModelBuilder: NativeResourcesModelBuilder) :
    BaseNativeRenderer<NimbusDefaultNativeAd, InterstitialNativeViewHolder>(nativeResourcesModelBuilder) {

    override fun bind(
        viewHolder: InterstitialNativeViewHolder,
        nativeAd: NimbusDefaultNativeAd,
    ) {
        super.bind(viewHolder, nativeAd)
        // Asserted non-null because the container is looked up with the id from extras, so a
        // layout lacking that id throws here.
        val container = viewHolder.container!!
        nativeAd.attachToContainer(container)
        if (viewHolder.isVerticalFreeScroll) {
            container.updateLayoutParamsForFreeScroll(nativeAd.eventAspectRatio())
        }
    }

    override fun createViewHolder(
        view: View,
        nativeResourcesModelBuilder: NativeResourcesModelBuilder,
    ): InterstitialNativeViewHolder {
        return InterstitialNativeViewHolder.Factory.create(view, nativeResourcesModelBuilder)
    }

    override fun onClear(view: View, nativeAd: NativeAd2) {
        // The cast assumes the view was bound through this renderer's own view holder.
        val holder = getViewHolder(view) as InterstitialNativeViewHolder
        (holder.nativeRootView as? ViewGroup)?.removeAllViews()
        holder.nativeRootView = null
    }

    override fun supports(nativeAd: NativeAd2): Boolean {
        return nativeAd is NimbusDefaultNativeAd
    }
}
