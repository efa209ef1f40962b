package ads.mrec

import android.view.View
import ads.bidding9.NativeResourcesModelBuilder
import ads.nativead.model.NativeAd2
import ads.nativemrec.NativeMrecViewHolder
import co.n5.BaseNativeRenderer
import com.miteza.native_ad.MiteZaCommonMRECStaticAd

/**
 * Renders the common MREC ad in the feed and comments: the banner its waterfall loaded goes into
 * the row's content view, whose holder starts the banner's visibility tracking once attached.
 */
internal class MrecAd(nativeResourcesModelBuilder: NativeResourcesModelBuilder) :
    BaseNativeRenderer<MiteZaCommonMRECStaticAd, NativeMrecViewHolder>(nativeResourcesModelBuilder) {

    override fun supports(nativeAd: NativeAd2): Boolean = nativeAd is MiteZaCommonMRECStaticAd

    override fun createViewHolder(
        view: View,
        nativeResourcesModelBuilder: NativeResourcesModelBuilder
    ): NativeMrecViewHolder = NativeMrecViewHolder.create(view, nativeResourcesModelBuilder)

    override fun bind(viewHolder: NativeMrecViewHolder, nativeAd: MiteZaCommonMRECStaticAd) {
        super.bind(viewHolder, nativeAd)
        val banner = nativeAd.getMiteZaView() ?: return
        viewHolder.childView = banner
        viewHolder.contentAdView.addView(banner)
    }

    /** Empties the content view so a reused row never shows the previous ad's banner. */
    override fun onClear(view: View, nativeAd: NativeAd2) {
        val viewHolder = getViewHolder(view)
        viewHolder.contentAdView.removeAllViews()
        viewHolder.childView = null
    }
}
