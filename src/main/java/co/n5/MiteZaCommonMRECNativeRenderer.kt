/*
 * Base renderer for MiteZa common MREC ads. bind adds the ad's own view into the holder's content
 * view and remembers it on the holder. onClear destroys that remembered view and clears the field,
 * so it acts only on the view the last bind stored.
 */
package co.n5

import android.view.View

import co.`milavia`.bricks.ads.miteza.nativead.holders.MiteZaCommonMRECNativeHolder

import com.miteza.native_ad.MiteZaCommonMRECStaticAd

import ads.nativead.model.NativeAd2

import ads.bidding9.NativeResourcesModelBuilder

import views.ViewUtils

abstract class MiteZaCommonMRECNativeRenderer(
    nativeResourceBuilder: NativeResourcesModelBuilder
) : BaseNativeRenderer<MiteZaCommonMRECStaticAd, MiteZaCommonMRECNativeHolder>(
    nativeResourceBuilder
) {

    override fun createViewHolder(
        view: View,
        nativeResourcesModelBuilder: NativeResourcesModelBuilder
    ): MiteZaCommonMRECNativeHolder {
        return MiteZaCommonMRECNativeHolder.fromViewBinder(view, nativeResourcesModelBuilder)
    }

    /**
     * Title and icon are forced visible after the base binding, whatever it set.
     */
    override fun bind(viewHolder: MiteZaCommonMRECNativeHolder, nativeAd: MiteZaCommonMRECStaticAd) {
        super.bind(viewHolder, nativeAd)
        val contentAdView = viewHolder.contentAdView
        val miteZaView = nativeAd.getMiteZaView()
        viewHolder.miteZaCommonMrecView = miteZaView
        contentAdView.addView(miteZaView)

        viewHolder.titleView?.visibility = View.VISIBLE
        viewHolder.iconImageView?.visibility = View.VISIBLE
    }

    override fun onClear(view: View, nativeAd: NativeAd2) {
        val holder = getViewHolder(view)
        ViewUtils.destroyView(holder.miteZaCommonMrecView)
        // Drops the holder's reference to the destroyed view before the holder is reused.
        holder.miteZaCommonMrecView = null
    }
}
