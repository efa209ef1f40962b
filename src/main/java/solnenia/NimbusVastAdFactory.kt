/*
 * Builds the model for a single-VAST native ad on R.layout.native_ad_vast_nimbus. Compared with
 * NimbusDoubleVastAdFactory, it also sets the overlay call-to-action view and style, and it gives
 * the call-to-action a stroke background and its own text style. It takes the hint text from
 * vastAdHintTextId. It never sets the double-renderer, keep-call-to-action or hint-on-top flags.
 */
package solnenia

import ads3.AppFlavor
import ads3.NativeAdResourceIds
import ads.bidding9.NativeResourcesModelBuilder
import android.content.Context
import android.graphics.Color
import co.briroto.x.R

/**
 * Declared open so that subclasses can call super.create and adjust the builder it returns.
 */
internal open class NimbusVastAdFactory : AdViewFactory<NativeResourcesModelBuilder>() {
    override fun create(
        context: Context,
        resources: NativeAdResourceIds,
        isHintOverlayEnabled: Boolean,
        isMaxNativeViewFixEnabled: Boolean
    ): NativeResourcesModelBuilder {
        return NativeResourcesModelBuilder(R.layout.native_ad_vast_nimbus).apply {
            withHeaderId(resources.headerTextId)
            withHeaderText(context.getString(resources.feedAdsLabelId))
            withHeaderStyleId(resources.textAppearance14_16rWhite60StyleId)
            withHeaderIconImageDrawableId(resources.projectIconId)
            withHeaderIconViewId(resources.avatarId)
            withNativeRootId(resources.rootLayoutId)
            withPrivacyInformationIconImageId(resources.privacyIconId)
            withIconImageId(resources.iconId)
            withDefaultIconImageDrawableId(resources.basicProjectIconId)
            withIconCornerRadius(context.resources.getDimension(resources.iconCornerRadiusId))
            withTitleId(resources.titleTextId)
            withTitleStyleId(resources.textAppearance16bWStyleId)
            withTitleDefaultText(context.getString(resources.titleStringId))
            withSubtitleId(resources.subtitleId)
            withSubtitleStyleId(resources.textAppearance11rW50StyleId)
            withSubtitleText(context.getString(resources.subtitleTextId))
            withTextId(resources.textId)
            withTextStyleId(resources.boldTextAppearanceStyleId)
            withNeedCustomStubVastState(AppFlavor.isXshorts || AppFlavor.isScrolla || AppFlavor.isShortn)
            withOverlayGroupId(resources.vastOverlayGroupId)
            withOverlayBackgroundId(resources.backgroundOverlayId)
            // Passes an int color resolved by context.getColor, not a resource id.
            withOverlayBackgroundColorId(context.getColor(resources.overlayDarkColorId))
            withOverlayCtaId(resources.overlayCtaId)
            withOverlayCtaStyleId(resources.brownTextAppearanceStyleId)
            withOverlayCtaDrawableId(resources.backgroundActionPrimaryId)
            withOverlayCtaText(context.getString(resources.adCtaTextId))
            withOverlayHintId(resources.overlayHintId)
            // takeIf returns null when the overlay is off, which skips the hint drawable, style
            // and text; the hint view id above stays set.
            takeIf { isHintOverlayEnabled }?.apply {
                // Reads the inherited version field, which the AdViewFactory init set to
                // DefaultNativeAdResources.tapButtonIconId. The double factories use the
                // tapButtonIconId from the resource bundle instead.
                withOverlayHintDrawableId(version)
                withOverlayHintStyleId(resources.textAppearance16rYStyleId)
                withOverlayHintText(context.getString(resources.vastAdHintTextId))
            }
            withRatingTextId(resources.ratingInfoId)
            withRatingTextStyleId(resources.textAppearance11rDgStyleId)
            withCallToActionId(resources.callToActionButtonId)
            withCallToActionStyleId(resources.textAppearance16_18bWStyleId)
            // Neither double factory sets a call-to-action drawable; here it comes from
            // strokeButtonBackgroundId.
            withCallToActionDrawableId(resources.strokeButtonBackgroundId)
            withCallToActionDefaultText(context.getString(resources.callToActionTextId))
            withMaxNativeViewFixEnabled(isMaxNativeViewFixEnabled)
            withBackgroundColor(Color.TRANSPARENT)
            withAdLayoutBackgroundColor(Color.TRANSPARENT)
        }
    }
}
