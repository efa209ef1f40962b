/*
 * Displays an Appodeal MREC static ad by inserting the ad's banner view into the holder's ad
 * layout, and removes it on clear. bind stores the banner in the holder's adView field. onClear
 * looks up the holder from the view, detaches that same banner and drops the reference.
 */
package co.n5

import android.view.View
import co.n4.AppodealNativeMrecInHouseBidding.AppodealMrecStaticNativeAd
import co.`milavia`.bricks.ads.miteza.nativead.holders.AppodealNativeMrecViewHolder
import views.ViewUtils
import ads.bidding9.NativeResourcesModelBuilder
import ads.nativead.model.NativeAd2

class AppodealNativeMrecRenderer(nativeResourcesModelBuilder: NativeResourcesModelBuilder) :
    BaseNativeRenderer<AppodealMrecStaticNativeAd, AppodealNativeMrecViewHolder>(nativeResourcesModelBuilder) {

    override fun createViewHolder(view: View, nativeResourcesModelBuilder: NativeResourcesModelBuilder): AppodealNativeMrecViewHolder {
        return AppodealNativeMrecViewHolder.fromViewBinder(view, nativeResourcesModelBuilder)
    }

    override fun supports(nativeAd: NativeAd2)= nativeAd is AppodealMrecStaticNativeAd

    override fun bind(viewHolder: AppodealNativeMrecViewHolder, nativeAd: AppodealMrecStaticNativeAd) {
        super.bind(viewHolder, nativeAd)
        nativeAd.bannerView.let {
            // Stored before insertion so that onClear can later find the exact view to detach.
            viewHolder.adView = it
            viewHolder.adLayout.addView(it)
            viewHolder.titleView?.visibility = View.VISIBLE
            viewHolder.iconImageView?.visibility = View.VISIBLE
            viewHolder.reportIconView?.visibility = View.VISIBLE
        }

    }

    override fun onClear(view: View, nativeAd: NativeAd2) {
        val viewHolder = getViewHolder(view)
        ViewUtils.removeFromParent(viewHolder.adView)
        // Clearing the field means the next bind starts with no leftover banner reference.
        viewHolder.adView = null
    }
}
