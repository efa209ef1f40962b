/*
 * Binds an MREC banner view supplied by the ad's SDK into a common MREC holder, and tears it down
 * again. bind rejects invalidated ads, lets the base class fill the shared fields, then attaches
 * the ad's banner to the holder's content view and records it on the holder. onClear reads that
 * recorded view back from the holder to destroy it.
 */
package co.`milavia`.bricks.ads.miteza.nativead.renderers

import co.n5.BaseNativeRenderer
import android.view.View
import co.`milavia`.bricks.ads.miteza.nativead.PrebidMRECInHouseSdkBiddingAd
import co.`milavia`.bricks.ads.miteza.nativead.holders.MiteZaCommonMRECNativeHolder
import ads.bidding9.NativeResourcesModelBuilder
import ads.nativead.model.NativeAd2
import app.logging.SoftAssertions
import views.ViewUtils

internal class PrebidMRECSdkNativeRenderer(nativeResourcesModelBuilder: NativeResourcesModelBuilder) :
    BaseNativeRenderer<PrebidMRECInHouseSdkBiddingAd.PrebidMrecStaticNativeAd,
        MiteZaCommonMRECNativeHolder>(nativeResourcesModelBuilder) {

    override fun bind(viewHolder: MiteZaCommonMRECNativeHolder, nativeAd: PrebidMRECInHouseSdkBiddingAd.PrebidMrecStaticNativeAd) {
        // An invalidated ad is reported as a soft failure and nothing in the holder is touched,
        // not even the base bind.
        if (nativeAd.isInvalidated) {
            SoftAssertions.fail("Tried to bind native ad after invalidation")
            return
        }
        super.bind(viewHolder, nativeAd)
        val adView = viewHolder.contentAdView
        val prebidMrecView = nativeAd.banner
        // The banner is kept on the holder so that onClear can find and destroy this exact view
        // later.
        viewHolder.miteZaCommonMrecView = prebidMrecView
        adView.addView(prebidMrecView)
        // Title and icon are forced visible after the base bind, whatever visibility they had
        // before.
        viewHolder.titleView?.apply {
            visibility = View.VISIBLE
        }
        viewHolder.iconImageView?.apply {
            visibility = View.VISIBLE
        }
    }

    override fun createViewHolder(view: View, nativeResourcesModelBuilder: NativeResourcesModelBuilder): MiteZaCommonMRECNativeHolder {
        return MiteZaCommonMRECNativeHolder.fromViewBinder(view, nativeResourcesModelBuilder)
    }

    override fun onClear(view: View, nativeAd: NativeAd2) {
        val viewHolder = getViewHolder(view)
        ViewUtils.destroyView(viewHolder.miteZaCommonMrecView)
        // Dropping the reference means the holder no longer points at a destroyed view.
        viewHolder.miteZaCommonMrecView = null
    }

    override fun supports(nativeAd: NativeAd2): Boolean {
        return nativeAd is PrebidMRECInHouseSdkBiddingAd.PrebidMrecStaticNativeAd
    }
}
