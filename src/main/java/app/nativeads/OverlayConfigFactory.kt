package app.nativeads

import ads3.NativeAdResourceIds
import ads.bidding9.ExtendedAdViewConfig
import android.content.Context

public class OverlayConfigFactory : NativeRendererBase<ExtendedAdViewConfig>() {
    /**
     * Builds the config for the free-scroll double VAST layout. Fields ending in Id or Value keep
     * resource ids, while text and the overlay color are resolved against context once, at
     * creation.
     */
    public override fun create(context: Context, resources: NativeAdResourceIds, isHintOverlayEnabled: Boolean, isMaxNativeViewFixEnabled: Boolean): ExtendedAdViewConfig {
        return ExtendedAdViewConfig(layoutId = resources.freeScrollDoubleVastLayoutId).apply {
            this@apply.headerViewId = resources.headerTextId
            this@apply.headerText = context.getString(resources.feedAdsLabelId)
            this@apply.headerValue = resources.textAppearance14_16rWhite60StyleId
            this@apply.commentAvatarId = resources.projectIconId
            this@apply.avatarId = resources.avatarId
            this@apply.rootViewGroupId = resources.rootLayoutId
            this@apply.privacyInfoId = resources.privacyIconId
            this@apply.iconViewId = resources.iconId
            this@apply.basicProjectIconId = resources.basicProjectIconId
            // getDimension returns pixels for the current display density, as a float.
            this@apply.iconCornerRadius = context.getResources().getDimension(resources.iconCornerRadiusId)
            this@apply.titleViewId = resources.titleTextId
            this@apply.captionValue = resources.textAppearance16bWStyleId
            this@apply.titleValue = context.getString(resources.titleStringId)
            this@apply.subtitleViewId = resources.subtitleId
            this@apply.subtitleValue = resources.textAppearance11rW50StyleId
            this@apply.descriptionValue = context.getString(resources.subtitleTextId)
            this@apply.bodyId = resources.textId
            this@apply.captionValue = resources.captionTextAppearanceStyleId
            this@apply.videoContainerId = resources.vastAdContainerId
            this@apply.videoOverlayId = resources.vastOverlayGroupId
            this@apply.backgroundFrom = resources.backgroundOverlayId
            // Stored as a resolved color int, whereas backgroundColor just below keeps the
            // resource id.
            this@apply.overlayColor = context.getColor(resources.overlayDarkColorId)
            this@apply.backgroundColor = resources.backgroundActionPrimaryId
            this@apply.overlayText = context.getString(resources.adCtaTextId)
            this@apply.overlayTextValue = resources.textAppearance16bStyleId
            // When disabled, the three hint fields keep whatever defaults ExtendedAdViewConfig
            // gives them.
            if (isHintOverlayEnabled) {
                this@apply.hintIconId = resources.tapButtonIconId
                this@apply.hintTextValue = resources.textAppearance16_18bW75StyleId
                this@apply.hintText = context.getString(resources.vastCommentsCtaTextId)
            }
            this@apply.videoIconViewId = resources.videoIconId
            this@apply.ratingId = resources.ratingInfoId
            this@apply.ratingValue = resources.textAppearance11rDgStyleId
            this@apply.buttonId = resources.callToActionButtonId
            this@apply.drawableValue = resources.horizontalDotsIconId
            this@apply.text = context.getString(resources.callToActionTextId)
            this@apply.isDimPlaceholderEnabled = true
            this@apply.isDrawableJoint = true
            this@apply.isTransitionNativeToVideoEnabled = true
            // The only behaviour flag taken from the caller; the three flags above are always
            // true.
            this@apply.isSwitchVideoToNativeEnabled = isMaxNativeViewFixEnabled
            this@apply.buttonTextColor = 0
            this@apply.buttonBackgroundColor = 0
        }
    }
}
