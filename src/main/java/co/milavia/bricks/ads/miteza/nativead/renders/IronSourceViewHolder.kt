/*
 * Holds the view ids that an IronSource native layout needs. They are read from the resources
 * builder's extras after the base holder fills its own fields. fromViewBinder creates a holder and
 * fills it in one step, and the renderer then uses the ids to find views in the inflated layout.
 * The companion keys must match the ones IronSourceNativeRendererBuilder puts.
 */
package co.`milavia`.bricks.ads.miteza.nativead.renders

import ads.bidding9.NativeResourcesModelBuilder
import android.view.View
import co.`milavia`.bricks.ads.miteza.nativead.holders.BaseNativeViewHolder

open class IronSourceViewHolder : BaseNativeViewHolder() {

    /**
     * Every id stays null until fillFromResources runs. The renderer force-unwraps each one in
     * bind.
     */
    var iconViewId : Int? = null
    var adLayoutViewId : Int ? = null
    var adTitleViewId : Int ? = null
    var mediaContentViewId : Int ? = null
    var bodyViewId : Int ? = null
    var callToActionButtonViewId : Int ? = null

    companion object {
        const val EXTRA_IRONSOURCE_TITLE_VIEW = "EXTRA_IRONSOURCE_TITLE_VIEW"
        const val EXTRA_IRONSOURCE_BODY_VIEW = "EXTRA_IRONSOURCE_BODY_VIEW"
        const val EXTRA_IRONSOURCE_ICON_IMAGE_VIEW = "EXTRA_IRONSOURCE_ICON_IMAGE_VIEW"
        const val EXTRA_IRONSOURCE_CTA_VIEW = "EXTRA_IRONSOURCE_CTA_VIEW"
        const val EXTRA_IRONSOURCE_NATIVE_AD_LAYOUT = "EXTRA_IRONSOURCE_NATIVE_AD_LAYOUT"
        const val EXTRA_IRONSOURCE_MEDIA_VIEW = "EXTRA_IRONSOURCE_MEDIA_VIEW"

        fun fromViewBinder(
            view: View,
            nativeResourcesModelBuilder: NativeResourcesModelBuilder,
        ): IronSourceViewHolder {
            val holder = IronSourceViewHolder()
            holder.fillFromResources(view, nativeResourcesModelBuilder)
            return holder
        }
    }

    override fun fillFromResources(
        view: View,
        builder: NativeResourcesModelBuilder
    ) {
        super.fillFromResources(view, builder)

        // The ad layout id and the media view id are required: a missing extra throws at !!, and a
        // value that is not an Int throws at the cast.
        val extraAdLayout = builder.extras[EXTRA_IRONSOURCE_NATIVE_AD_LAYOUT]!!
        adLayoutViewId = extraAdLayout as Int
        val mediaView = builder.extras[EXTRA_IRONSOURCE_MEDIA_VIEW]!!
        mediaContentViewId = mediaView as Int
        // The other four ids are cast to Int?, so an absent key leaves the id null here instead of
        // throwing.
        val iconView = builder.extras[EXTRA_IRONSOURCE_ICON_IMAGE_VIEW]
        iconViewId = iconView as Int?
        val titleView = builder.extras[EXTRA_IRONSOURCE_TITLE_VIEW]
        adTitleViewId = titleView as Int?
        val ctaView = builder.extras[EXTRA_IRONSOURCE_CTA_VIEW]
        callToActionButtonViewId = ctaView as Int?
        val bodyView = builder.extras[EXTRA_IRONSOURCE_BODY_VIEW]
        bodyViewId = bodyView as Int?
    }
}
