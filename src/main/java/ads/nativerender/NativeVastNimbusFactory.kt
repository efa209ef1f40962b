/*
 * Builds a NativeResourcesModelBuilder on the native_ad_vast_nimbus layout. It covers a header
 * row, icon, title, subtitle and body text, a dark overlay with its own call to action, an
 * optional hint, a rating and the main call to action. It sets the same ids, styles and strings as
 * NativeAdConfigFactory, except that it sets no VAST ad container id or video icon id. Strings,
 * the overlay color and the icon radius are resolved through the Context each time create runs.
 * FullscreenVastNimbusFactory extends this class and restyles the result.
 */
package ads.nativerender

import ads.bidding9.NativeResourcesModelBuilder
import ads3.AppFlavor
import ads3.NativeAdResourceIds
import android.content.Context
import android.graphics.Color
import co.briroto.x.R

/**
 * Open so FullscreenVastNimbusFactory can reuse this setup. Edits here carry into the fullscreen
 * variant unless it overrides the same field.
 */
open class NativeVastNimbusFactory : NativeRenderer<NativeResourcesModelBuilder>() {

    override fun create(context: Context, resources: NativeAdResourceIds, isHintOverlayEnabled: Boolean,
                        isMaxNativeViewFixEnabled: Boolean): NativeResourcesModelBuilder {
        // The custom stub VAST state is on when any of the three AppFlavor flags is true. The
        // overlay background color setter gets a color int from getColor, not a resource id, and
        // both the builder and ad layout backgrounds are set transparent.
        return NativeResourcesModelBuilder(R.layout.native_ad_vast_nimbus)

                .withHeaderId(resources.headerTextId)
                .withHeaderText(context.getString(resources.feedAdsLabelId))
                .withHeaderStyleId(resources.textAppearance14_16rWhite60StyleId)
                .withHeaderIconImageDrawableId(resources.projectIconId)
                .withHeaderIconViewId(resources.avatarId)

                .withNativeRootId(resources.rootLayoutId)
                .withPrivacyInformationIconImageId(resources.privacyIconId)
                .withIconImageId(resources.iconId)
                .withDefaultIconImageDrawableId(resources.basicProjectIconId)
                .withIconCornerRadius(context.resources.getDimension(resources.iconCornerRadiusId))
                .withTitleId(resources.titleTextId)
                .withTitleStyleId(resources.textAppearance16bWStyleId)
                .withTitleDefaultText(context.getString(resources.titleStringId))
                .withSubtitleId(resources.subtitleId)
                .withSubtitleStyleId(resources.textAppearance11rW50StyleId)
                .withSubtitleText(context.getString(resources.subtitleTextId))
                .withTextId(resources.textId)
                .withTextStyleId(resources.captionTextAppearanceStyleId)
                .withNeedCustomStubVastState(AppFlavor.isXshorts ||
                        (AppFlavor.isScrolla || AppFlavor.isShortn))

                .withOverlayGroupId(resources.vastOverlayGroupId)
                .withOverlayBackgroundId(resources.backgroundOverlayId)
                .withOverlayBackgroundColorId(context.getColor(resources.overlayDarkColorId))
                .withOverlayCtaId(resources.overlayCtaId)
                .withOverlayCtaStyleId(resources.brownTextAppearanceStyleId)
                .withOverlayCtaDrawableId(resources.backgroundActionPrimaryId)
                .withOverlayCtaText(context.getString(resources.adCtaTextId))

                .withOverlayHintId(resources.overlayHintId)
                .apply {
                    // The hint overlay is configured only when it is enabled
                    if (isHintOverlayEnabled) {
                        withOverlayHintDrawableId(initialFlags)
                        withOverlayHintStyleId(resources.textAppearance16rYStyleId)
                        // The hint string is looked up only in this branch, so with the flag off a
                        // missing vastAdHintTextId resource is never read. The hint view id above
                        // is set either way.
                        withOverlayHintText(context.getString(resources.vastAdHintTextId))
                    }
                }

                .withRatingTextId(resources.ratingInfoId)
                .withRatingTextStyleId(resources.textAppearance11rDgStyleId)
                .withCallToActionId(resources.callToActionButtonId)
                .withCallToActionStyleId(resources.textAppearance16_18bWStyleId)
                .withCallToActionDrawableId(resources.strokeButtonBackgroundId)
                .withCallToActionDefaultText(context.getString(resources.callToActionTextId))

                .withMaxNativeViewFixEnabled(isMaxNativeViewFixEnabled)
                .withBackgroundColor(Color.TRANSPARENT)
                .withAdLayoutBackgroundColor(Color.TRANSPARENT)
    }
}
