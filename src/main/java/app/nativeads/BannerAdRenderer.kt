/*
 * Maps a fixed set of layout, view, style and string resource ids onto a new
 * NativeResourcesModelBuilder, giving the banner model that NativeAdItemsProvider obtains through
 * NativeRendererBase.createRenderItem with this type. Apart from the caller's MAX view fix flag,
 * every setting is either a resource id passed straight through or a constant, so the result
 * depends only on the resource set and the context's configuration.
 */
package app.nativeads

import ads.bidding9.NativeResourcesModelBuilder
import ads3.NativeAdResourceIds
import android.content.Context
import android.graphics.Color

class BannerAdRenderer : NativeRendererBase<NativeResourcesModelBuilder>() {
    /**
     * Each call returns a fresh builder; the only context lookups are getDimension, which turns
     * the icon corner radius into pixels for the current display, and getString for the subtitle
     * and default title, which follow the context's current locale.
     */
    override fun create(
        context: Context,
        resources: NativeAdResourceIds,
        isHintOverlayEnabled: Boolean,
        isMaxNativeViewFixEnabled: Boolean,
    ): NativeResourcesModelBuilder {
        return NativeResourcesModelBuilder()
            .withNativeAdLayoutId(resources.nativeAdContentFrameId)
            .withNativeRootId(resources.rootLayoutId)
            .withIconImageId(resources.iconId)
            .withIconCornerRadius(context.resources.getDimension(resources.iconCornerRadiusId))
            .withTitleId(resources.titleTextId)
            .withSubtitleId(resources.subtitleId)
            .withSubtitleStyleId(resources.textAppearance11rW50StyleId)
            .withSubtitleText(context.getString(resources.subtitleTextId))
            .withTextId(resources.textId)
            .withRatingTextId(resources.ratingInfoId)
            .withRatingTextStyleId(resources.textAppearance11rDgStyleId)
            .withCallToActionId(resources.callToActionButtonId)
            .withLayout(resources.inlineLayoutId)
            .withDefaultIconImageDrawableId(resources.projectIconId)
            .withTextStyleId(resources.blackTextAppearanceStyleId)
            .withPrivacyInformationIconImageId(resources.privacyIconId)
            .withTitleDefaultText(context.getString(resources.feedAdsLabelId))
            .withCallToActionStyleId(resources.textAppearance16_18bW75StyleId)
            .withDoubleNativeRenderer(true)
            .withDoubleSubtitleEnabled(true)
            .withMaxNativeViewFixEnabled(isMaxNativeViewFixEnabled)
            .withBackgroundColor(Color.TRANSPARENT)
            .withAdLayoutBackgroundColor(Color.TRANSPARENT)
    }
}
