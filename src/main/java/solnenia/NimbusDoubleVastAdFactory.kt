/*
 * Builds the model for a double-VAST native ad on the fixed layout
 * R.layout.native_ad_double_vast_nimbus, using the ids, styles and strings in the resource bundle.
 * Unlike FullNativeAdFactory, it returns a NativeResourcesModelBuilder and sets no VAST container
 * or video icon id. The remaining fields match, including the keep-call-to-action, hint-on-top and
 * double-renderer flags.
 */
package solnenia

import ads3.AppFlavor
import ads3.NativeAdResourceIds
import ads.bidding9.NativeResourcesModelBuilder
import android.content.Context
import android.graphics.Color
import co.briroto.x.R

internal class NimbusDoubleVastAdFactory : AdViewFactory<NativeResourcesModelBuilder>() {
    override fun create(
        context: Context,
        resources: NativeAdResourceIds,
        isHintOverlayEnabled: Boolean,
        isMaxNativeViewFixEnabled: Boolean
    ): NativeResourcesModelBuilder {
        // The layout comes from this module's R, not from NativeAdResourceIds, so the resource
        // bundle cannot change it. apply returns this builder after all the calls have run on it.
        return NativeResourcesModelBuilder(R.layout.native_ad_double_vast_nimbus).apply {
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
            withOverlayGroupId(resources.vastOverlayGroupId)
            withOverlayBackgroundId(resources.backgroundOverlayId)
            // Passes the int color resolved by context.getColor, not the color resource id.
            withOverlayBackgroundColorId(context.getColor(resources.overlayDarkColorId))
            withOverlayCtaDrawableId(resources.backgroundActionPrimaryId)
            withOverlayCtaText(context.getString(resources.adCtaTextId))
            withOverlayHintId(resources.overlayHintId)
            // When the hint overlay is off, takeIf returns null and these three calls are skipped,
            // leaving only the hint view id set. The helpers in AdViewFactory never pass this
            // argument, so through them it is always on.
            takeIf { isHintOverlayEnabled }?.apply {
                withOverlayHintDrawableId(resources.tapButtonIconId)
                withOverlayHintStyleId(resources.textAppearance16rYStyleId)
                withOverlayHintText(context.getString(resources.vastCommentsCtaTextId))
            }
            // True only when AppFlavor.isXshorts, isScrolla or isShortn holds.
            withNeedCustomStubVastState(AppFlavor.isXshorts || AppFlavor.isScrolla || AppFlavor.isShortn)
            withRatingTextId(resources.ratingInfoId)
            withRatingTextStyleId(resources.textAppearance11rDgStyleId)
            withCallToActionId(resources.callToActionButtonId)
            withCallToActionStyleId(resources.textAppearance16_18bWhite60StyleId)
            withCallToActionDefaultText(context.getString(resources.callToActionTextId))
            withHintDrawableOnTop(true)
            withKeepCallToAction(true)
            withDoubleNativeRenderer(true)
            // Passes the caller's last flag straight through; every other value here is either
            // fixed or taken from resources.
            withMaxNativeViewFixEnabled(isMaxNativeViewFixEnabled)
            withBackgroundColor(Color.TRANSPARENT)
            withAdLayoutBackgroundColor(Color.TRANSPARENT)
        }
    }
}
