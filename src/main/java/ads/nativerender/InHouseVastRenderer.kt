/*
 * Builds the model for the in-house VAST ad layout. It starts from the model of a new
 * BaseAdViewFactory and overrides the layout, texts, icons and header settings on it.
 */
package ads.nativerender

import android.content.Context

import co.briroto.x.R

import ads3.AppFlavor
import ads3.NativeAdResourceIds

import ads.bidding9.NativeResourcesModelBuilder

open class InHouseVastRenderer : NativeRenderer<NativeResourcesModelBuilder>() {

    /**
     * Both flags are passed to the base factory unchanged. This override sets no hint overlay
     * value of its own.
     */
    override fun create(
        context: Context,
        resources: NativeAdResourceIds,
        isHintOverlayEnabled: Boolean,
        isMaxNativeViewFixEnabled: Boolean
    ): NativeResourcesModelBuilder {
        // The default title and the header text both come from feedAdsLabelId, and the default
        // icon and the header icon both use projectIconId. The custom stub VAST state is on when
        // any one of the three flavor flags is set.
        val nativeResourcesModelBuilder =
            BaseAdViewFactory().create(
                context,
                resources,
                isHintOverlayEnabled,
                isMaxNativeViewFixEnabled
            )
                .withLayout(R.layout.native_ad_in_house_vast)
                .withDefaultIconImageDrawableId(resources.projectIconId)
                .withTitleDefaultText(context.getString(resources.feedAdsLabelId))
                .withSubtitleText(context.getString(resources.subtitleTextId))
                .withNeedCustomStubVastState(AppFlavor.isXshorts || AppFlavor.isScrolla || AppFlavor.isShortn)
                .withHeaderId(resources.headerTextId)
                .withHeaderText(context.getString(resources.feedAdsLabelId))
                .withHeaderStyleId(resources.textAppearance14_16rWhite60StyleId)
                .withHeaderIconImageDrawableId(resources.projectIconId)
                .withHeaderIconViewId(resources.avatarId)
                .withDoubleNativeRenderer(false)
        return nativeResourcesModelBuilder
    }
}
