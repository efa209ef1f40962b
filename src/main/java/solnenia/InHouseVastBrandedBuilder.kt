/*
 * Keeps everything InHouseVastAdBuilder builds and swaps only the subtitle style for
 * DefaultNativeAdResources.instance.textAppearance14_16bW85StyleId, relying on that later call
 * replacing the earlier value.
 */
package solnenia

import android.content.Context
import ads.bidding9.NativeResourcesModelBuilder
import ads3.DefaultNativeAdResources
import ads3.NativeAdResourceIds

open class InHouseVastBrandedBuilder : InHouseVastAdBuilder() {
    override fun create(context: Context, resources: NativeAdResourceIds, isHintOverlayEnabled: Boolean, isMaxNativeViewFixEnabled: Boolean): NativeResourcesModelBuilder {
        return super.create(context, resources, isHintOverlayEnabled, isMaxNativeViewFixEnabled).withSubtitleStyleId(DefaultNativeAdResources.instance.textAppearance14_16bW85StyleId)
    }
}
