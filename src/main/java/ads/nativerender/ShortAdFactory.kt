/*
 * Takes the setup from InHouseVastRenderer and replaces only its subtitle style, using
 * textAppearance14_16bW85StyleId from DefaultNativeAdResources.
 */
package ads.nativerender

import ads.bidding9.NativeResourcesModelBuilder
import ads3.DefaultNativeAdResources
import ads3.NativeAdResourceIds
import android.content.Context

open class ShortAdFactory : InHouseVastRenderer() {

    override fun create(context: Context, resources: NativeAdResourceIds, isHintOverlayEnabled: Boolean,
                        isMaxNativeViewFixEnabled: Boolean): NativeResourcesModelBuilder {
        val configBase: NativeResourcesModelBuilder = super.create(context, resources, isHintOverlayEnabled, isMaxNativeViewFixEnabled)

        val defaultResources: NativeAdResourceIds = DefaultNativeAdResources
        // Every other field stays as the parent set it. The passed resources play no part in
        // choosing this subtitle style.
        return configBase.withSubtitleStyleId(defaultResources.textAppearance14_16bW85StyleId)
    }
}
