package ads.vast

import android.view.View
import android.view.ViewGroup
import ads.bidding9.NativeResourcesModelBuilder
import ads.nativead.model.NativeAd2
import co.n5.BaseNativeRenderer
import com.miteza.native_ad.MediaLayout
import com.miteza.native_ad.MiteZaCustomEventVideoNative.MiteZaVideoNativeAd

/**
 * The feed's in-house VAST renderer (the render type's VAST member): the in-house video ad plays in a
 * media layout put into the model's VAST container, the look's video icon as its play button; the
 * Prebid SDK's VAST ads are left to their own member.
 */
class VastAdRenderer(nativeResourcesModelBuilder: NativeResourcesModelBuilder) :
    BaseNativeRenderer<MiteZaVideoNativeAd, VastNativeViewHolder>(nativeResourcesModelBuilder) {

    override fun supports(nativeAd: NativeAd2): Boolean = nativeAd is MiteZaVideoNativeAd

    override fun createViewHolder(view: View, nativeResourcesModelBuilder: NativeResourcesModelBuilder): VastNativeViewHolder =
        VastNativeViewHolder.create(view, nativeResourcesModelBuilder)

    override fun bind(viewHolder: VastNativeViewHolder, nativeAd: MiteZaVideoNativeAd) {
        super.bind(viewHolder, nativeAd)
        val container = viewHolder.vastContainer!!
        container.removeAllViews()
        val mediaLayout = MediaLayout(container.context)
        container.addView(mediaLayout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        nativeAd.bindLayout(
            mediaLayout,
            viewHolder.callToActionView,
            viewHolder.overlayGroup,
            viewHolder.mainView as ViewGroup,
            nativeResourcesModelBuilder.extras["VIDEO_ICON_ID"] ?: 0,
            nativeResourcesModelBuilder.isKeepCallToAction,
            viewHolder.isNeedCustomStubVastState,
        )
    }

    override fun onClear(view: View, nativeAd: NativeAd2) {
        super.onClear(view, nativeAd)
        (nativeAd as? MiteZaVideoNativeAd)?.clear(view)
        getViewHolder(view).vastContainer?.removeAllViews()
    }
}
