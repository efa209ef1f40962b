/*
 * Maps the ids from NativeAdResourceIds onto a NativeResourcesModelBuilder for native comment ads.
 * It resolves the icon corner radius and the subtitle text through the context, then adds a fixed
 * text style and transparent backgrounds.
 */
package app.ads5

import ads.bidding9.NativeResourcesModelBuilder
import ads3.NativeAdResourceIds
import android.content.Context
import android.graphics.Color
import co.briroto.x.R

/**
 * Open, with a no-argument constructor, so a subclass can override create to change the mapping.
 */
internal open class DefaultRendererFactory() : RendererFactory<NativeResourcesModelBuilder>() {

    override fun create(context: Context, resources: NativeAdResourceIds, isHintOverlayEnabled: Boolean, isMaxNativeViewFixEnabled: Boolean): NativeResourcesModelBuilder {
        // Each call starts a new builder. getDimension returns a pixel value already scaled to the
        // device density, and the subtitle string is resolved at this point, so both follow the
        // context's current configuration. The content frame id serves as both the native ad
        // layout id and the native root id.
        return NativeResourcesModelBuilder()
            .withLayout(resources.commentItemLayoutId)
            .withNativeAdLayoutId(resources.nativeAdContentFrameId)
            .withPrivacyInformationIconImageId(resources.privacyIconId)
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
            .withDefaultIconImageDrawableId(resources.projectIconId)
            .withTextStyleId(R.style.TextAppearance_Main_16_18r_w85)
            .withNativeRootId(resources.nativeAdContentFrameId)
            .withMaxNativeViewFixEnabled(isMaxNativeViewFixEnabled)
            .withBackgroundColor(Color.TRANSPARENT)
            .withAdLayoutBackgroundColor(Color.TRANSPARENT)
    }
}
