/*
 * Renders Nimbus wide-ratio native ads into the common MREC holder. The base class gets its holder
 * through createViewHolder. bind lets the base class bind first, then places the ad's own view
 * inside the holder's content container. onClear empties that container, so a reused view starts
 * without the previous ad.
 */
package ads.nativead.mrec

import android.view.View
import ads.bidding9.NativeResourcesModelBuilder
import ads.nativead.model.NativeAd2
import app.nimbus.nativead.NimbusNativeAdapterWideRatio.NimbusWideRatioNativeAd as NimbusNativeAd
import co.`milavia`.bricks.ads.miteza.nativead.holders.MiteZaCommonMRECNativeHolder
import co.n5.BaseNativeRenderer

class MiteZaCommonMrecRenderer(nativeResourcesModelBuilder: NativeResourcesModelBuilder) :
    BaseNativeRenderer<NimbusNativeAd, MiteZaCommonMRECNativeHolder>(nativeResourcesModelBuilder) {

    override fun createViewHolder(
        view: View,
        nativeResourcesModelBuilder: NativeResourcesModelBuilder
    ): MiteZaCommonMRECNativeHolder {
        return MiteZaCommonMRECNativeHolder.fromViewBinder(view, nativeResourcesModelBuilder)
    }

    override fun bind(viewHolder: MiteZaCommonMRECNativeHolder, nativeAd: NimbusNativeAd) {
        super.bind(viewHolder, nativeAd)

        // The ad supplies its own view, so the holder's container only hosts it rather than being
        // filled field by field.
        nativeAd.attachToContainer(viewHolder.contentAdView)

        viewHolder.titleView?.visibility = View.VISIBLE
        viewHolder.iconImageView?.visibility = View.VISIBLE
        viewHolder.reportIconView?.visibility = View.GONE
    }

    override fun onClear(view: View, nativeAd: NativeAd2) {
        val viewHolder = getViewHolder(view)
        viewHolder.contentAdView.removeAllViews()
    }

    /**
     * Only ads of the aliased wide-ratio Nimbus type are accepted, matching the ad type that bind
     * is declared for.
     */
    override fun supports(nativeAd: NativeAd2): Boolean = nativeAd is NimbusNativeAd
}
