/*
 * Shows a Smaato banner inside a native-ad slot. bind takes the banner view from the ad, adds it
 * to the holder's smaatoAdLayout and stores it on the holder. onClear later uses that stored
 * reference to detach the view and then drops it, so bind and onClear work as a pair on the same
 * holder.
 */
package co.`milavia`.bricks.ads.miteza.nativead.renderers

import co.n5.BaseNativeRenderer
import android.view.View
import co.`milavia`.bricks.ads.miteza.nativead.holders.SmaatoNativeViewMRECHolder
import com.miteza.nativeads.SmaatoNativeAdapterBase
import ads.nativead.model.NativeAd2
import ads.bidding9.NativeResourcesModelBuilder
import views.ViewUtils

class SmaatoNativeRenderer(nativeResourcesModelBuilder : NativeResourcesModelBuilder) : BaseNativeRenderer<SmaatoNativeAdapterBase.SmaatoBannerAd, SmaatoNativeViewMRECHolder>(nativeResourcesModelBuilder) {

    override fun bind(viewHolder: SmaatoNativeViewMRECHolder, nativeAd: SmaatoNativeAdapterBase.SmaatoBannerAd) {
        super.bind(viewHolder, nativeAd)
        val smaatoAdLayout = viewHolder.smaatoAdLayout
        val smaatoAdView = nativeAd.getBannerView()
        // The view is kept on the holder because onClear only gets the root view and finds the
        // banner through this field.
        viewHolder.smaatoAdView = smaatoAdView
        smaatoAdLayout.addView(smaatoAdView)
        // Title and icon are set visible after super.bind, so they show no matter what visibility
        // the base binding left them in.
        viewHolder.titleView?.visibility = View.VISIBLE
        viewHolder.iconImageView?.visibility = View.VISIBLE
    }

    override fun createViewHolder(view: View, nativeResourcesModelBuilder: NativeResourcesModelBuilder): SmaatoNativeViewMRECHolder {
        return SmaatoNativeViewMRECHolder.fromViewBinder(view, nativeResourcesModelBuilder)
    }

    override fun onClear(view: View, nativeAd: NativeAd2) {
        val viewHolder = getViewHolder(view)
        ViewUtils.removeFromParent(viewHolder.smaatoAdView)
        // The reference is cleared so the holder no longer points at a banner view that has
        // already been detached.
        viewHolder.smaatoAdView = null
    }

    override fun supports(nativeAd: NativeAd2): Boolean {
        return nativeAd is SmaatoNativeAdapterBase.SmaatoBannerAd
    }
}
