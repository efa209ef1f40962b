/*
 * Renders an Amazon MREC static ad by placing the ad's banner view inside the holder's content
 * container, and detaches it again on clear. The holder's miteZaCommonMrecView field is the state
 * shared by bind and onClear. bind records the banner there, and onClear uses that field to remove
 * the same view from its parent and then nulls it.
 */
package co.n5

import android.view.View
import co.n4.AmazonMRECInHouseSdkBiddingAd.AmazonMrecStaticNativeAd
import co.`milavia`.bricks.ads.miteza.nativead.holders.MiteZaCommonMRECNativeHolder
import com.amazon.device.ads.ActivityMonitorHelper
import views.ViewUtils
import ads.bidding9.NativeResourcesModelBuilder
import ads.nativead.model.NativeAd2

class AmazonMRECSdkNativeRenderer(nativeResourcesModelBuilder: NativeResourcesModelBuilder) :
    BaseNativeRenderer<AmazonMrecStaticNativeAd, MiteZaCommonMRECNativeHolder>(
        nativeResourcesModelBuilder
    ) {

    override fun onClear(view: View, nativeAd: NativeAd2) {
        val viewHolder = getViewHolder(view)
        ViewUtils.removeFromParent(viewHolder.miteZaCommonMrecView)
        viewHolder.miteZaCommonMrecView = null
    }

    override fun supports(nativeAd: NativeAd2): Boolean {
        return nativeAd is AmazonMrecStaticNativeAd
    }

    override fun createViewHolder(
        view: View,
        nativeResourcesModelBuilder: NativeResourcesModelBuilder
    ): MiteZaCommonMRECNativeHolder {
        return MiteZaCommonMRECNativeHolder.fromViewBinder(view, nativeResourcesModelBuilder)
    }

    override fun bind(
        viewHolder: MiteZaCommonMRECNativeHolder,
        nativeAd: AmazonMrecStaticNativeAd) {
        super.bind(viewHolder, nativeAd)
        val contentAdView = viewHolder.contentAdView
        val amazonMrecView = nativeAd.banner
        // Recorded before the view is attached, so that onClear can later find and detach this
        // exact banner.
        viewHolder.miteZaCommonMrecView = amazonMrecView
        contentAdView.addView(amazonMrecView)
        viewHolder.titleView?.visibility = View.VISIBLE
        viewHolder.iconImageView?.visibility = View.VISIBLE
        // Hands the banner's context to the Amazon SDK helper; if the banner is null, null is
        // passed.
        ActivityMonitorHelper.setActivityToAmazonSdk(amazonMrecView?.context)
    }
}
