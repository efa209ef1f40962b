/*
 * Renders the Nimbus backup native ad into a layout with an overlay and a completion stub. bind
 * styles the overlay from the resource model and shows the stub at once if the ad is already
 * completed. Otherwise it registers a completion callback that shows the stub later. It then
 * attaches the ad to the holder's container. onClear empties that container so the ad's views
 * don't stay inside a reused view.
 */
package ads.nimbus.vast

import android.view.View
import android.widget.TextView
import ads.bidding9.NativeResourcesModelBuilder
import ads.nativead.model.NativeAd2
import app.nimbus.nativead.NimbusNativeAdapterBackup
import co.n5.BaseNativeRenderer
import co.`milavia`.bricks.ads.nimbus.R

class CustomStubVastRenderer(
    nativeResourcesModelBuilder: NativeResourcesModelBuilder
) : BaseNativeRenderer<
        NimbusNativeAdapterBackup.NimbusBackupNativeAd,
        CustomStubVastViewHolder>(nativeResourcesModelBuilder) {

    override fun supports(nativeAd: NativeAd2): Boolean {
        return nativeAd is NimbusNativeAdapterBackup.NimbusBackupNativeAd
    }

    override fun createViewHolder(
        view: View,
        nativeResourcesModelBuilder: NativeResourcesModelBuilder
    ): CustomStubVastViewHolder {
        return CustomStubVastViewHolder.create(view, nativeResourcesModelBuilder)
    }

    override fun bind(
        viewHolder: CustomStubVastViewHolder,
        nativeAd: NimbusNativeAdapterBackup.NimbusBackupNativeAd
    ) {
        super.bind(viewHolder, nativeAd)

        applyOverlayStyle(viewHolder.overlayBackground, viewHolder.overlayTitle)

        if (nativeAd.isCompleted) {
            bindCustomStubVastStateIfNeed(viewHolder, R.layout.custom_stub_vast_state)
        }

        viewHolder.callToActionView?.let {
            // The call-to-action view is hidden when the text is null or empty, so a blank button
            // never shows.
            it.visibility = if (!nativeAd.callToAction.isNullOrEmpty()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        // Assigning replaces any earlier callback on this ad, so rebinding the ad to another
        // holder moves the stub update to that holder.
        nativeAd.completionCallback = { bindVastStubVisible(viewHolder) }

        // The layout must contain the container; if it is missing, the !! throws
        // NullPointerException here.
        viewHolder.vastContainer!!.let {
            nativeAd.attachToContainer(it)

            // Only in vertical free-scroll mode are the container's layout params resized from the
            // ad's aspect ratio; otherwise the layout's own size stands.
            if (viewHolder.isVerticalFreeScroll) {
                it.updateLayoutParamsForFreeScroll(nativeAd.eventAspectRatio())
            }
        }
    }

    private fun bindVastStubVisible(viewHolder: CustomStubVastViewHolder) {
        bindCustomStubVastStateIfNeed(viewHolder, R.layout.custom_stub_vast_state)
        viewHolder.overlayGroup?.visibility = View.VISIBLE
    }

    override fun onClear(view: View, nativeAd: NativeAd2) {
        super.onClear(view, nativeAd)
        getViewHolder(view).vastContainer?.removeAllViews()
    }

    private fun applyOverlayStyle(
        overlayBackground: View?,
        overlayTitle: TextView?
    ) {
        val nativeResourcesModelBuilder = nativeResourcesModelBuilder

        overlayBackground?.setBackgroundColor(nativeResourcesModelBuilder.overlayBackgroundColorId)

        overlayTitle?.apply {
            // The hint drawable goes to the top slot when isHintDrawableOnTop is set, else to the
            // left slot; 0 leaves a slot empty.
            setCompoundDrawablesWithIntrinsicBounds(
                if (nativeResourcesModelBuilder.isHintDrawableOnTop) 0 else nativeResourcesModelBuilder.overlayHintDrawableId,
                if (nativeResourcesModelBuilder.isHintDrawableOnTop) nativeResourcesModelBuilder.overlayHintDrawableId else 0,
                0,
                0,
            )
            setTextAppearance(nativeResourcesModelBuilder.overlayHintStyleId)
        }
    }
}
