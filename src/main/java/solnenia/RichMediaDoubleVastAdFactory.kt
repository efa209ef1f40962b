/*
 * Reuses the InHouseVastAdBuilder model and switches it to the rich-media double-VAST layout with
 * the double renderer turned on.
 */
package solnenia

import ads3.NativeAdResourceIds
import ads.bidding9.NativeResourcesModelBuilder
import android.content.Context
import co.briroto.x.R

internal class RichMediaDoubleVastAdFactory: InHouseVastAdBuilder() {
    override fun create(
        context: Context,
        resources: NativeAdResourceIds,
        isHintOverlayEnabled: Boolean,
        isMaxNativeViewFixEnabled: Boolean
    ): NativeResourcesModelBuilder {
        // All four arguments go to super unchanged; the layout and the renderer flag are then set
        // on the builder it returns.
        return super.create(context, resources, isHintOverlayEnabled, isMaxNativeViewFixEnabled)
            .withLayout(R.layout.rich_media_native_ad_double_vast)
            .withDoubleNativeRenderer(true)
    }
}
