/*
 * Sets up the resources builder with the IronSource native layout and with the ids of its title,
 * body, icon, call-to-action, ad layout and media views. Each id is stored as an extra under the
 * key that IronSourceViewHolder reads back. It then returns a renderer built on that builder.
 */
package co.`milavia`.bricks.ads.miteza.nativead.renders

import ads.bidding9.NativeResourcesModelBuilder
import ads.nativead.model.NativeAdRenderer
import co.`milavia`.bricks.ads.ironsource.R
import co.`milavia`.bricks.ads.native_ad.NativeRendererBuilder

class IronSourceNativeRendererBuilder : NativeRendererBuilder() {
    override fun buildInternal(nativeResourceBuilder: NativeResourcesModelBuilder): NativeAdRenderer<*> {
        nativeResourceBuilder.setLayout(R.layout.ironsource_native_ad)
        nativeResourceBuilder.putExtra(IronSourceViewHolder.EXTRA_IRONSOURCE_TITLE_VIEW, R.id.ironsource_title)
        nativeResourceBuilder.putExtra(IronSourceViewHolder.EXTRA_IRONSOURCE_BODY_VIEW, R.id.ironsource_body)
        nativeResourceBuilder.putExtra(IronSourceViewHolder.EXTRA_IRONSOURCE_ICON_IMAGE_VIEW, R.id.ironsource_icon)
        nativeResourceBuilder.putExtra(IronSourceViewHolder.EXTRA_IRONSOURCE_CTA_VIEW, R.id.ironsource_cta)
        nativeResourceBuilder.putExtra(IronSourceViewHolder.EXTRA_IRONSOURCE_NATIVE_AD_LAYOUT, R.id.ironsource_native_ad_layout)
        nativeResourceBuilder.putExtra(IronSourceViewHolder.EXTRA_IRONSOURCE_MEDIA_VIEW, R.id.ironsource_media_view)

        // The extras are all put before this point, because the renderer is built from this
        // builder.
        return IronSourceNativeRenderer(nativeResourceBuilder)
    }
}
