/*
 * Restyles the base free-scroll configuration: it takes the builder from BaseNativeAdFactory and
 * calls its text-style, call-to-action style and call-to-action background setters again with
 * other resource ids.
 */
package ads.nativeview.fullscreen

import android.content.Context
import ads3.NativeAdResourceIds
import ads.bidding9.NativeResourcesModelBuilder

class ExtendedNativeAdFactory : NativeAdFactory<NativeResourcesModelBuilder>() {
    /**
     * All four arguments are forwarded unchanged to the base factory.
     */
    override fun create(
        context: Context,
        resources: NativeAdResourceIds,
        isHintOverlayEnabled: Boolean,
        isMaxNativeViewFixEnabled: Boolean
    ): NativeResourcesModelBuilder = BaseNativeAdFactory()
        .create(context, resources, isHintOverlayEnabled, isMaxNativeViewFixEnabled)
        .withTextStyleId(resources.blackTextAppearanceStyleId)
        .withCallToActionStyleId(resources.textAppearance16_18bW75StyleId)
        .withCallToActionDrawableId(resources.defaultButtonBackgroundId)
}
