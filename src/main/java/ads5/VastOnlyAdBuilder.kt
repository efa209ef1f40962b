package ads5

import ads.bidding9.ExtendedAdViewConfig
import ads3.NativeAdResourceIds
import android.content.Context

/**
 * The replies' in-house VAST item: VastRepliesAdBuilder's fullscreen model, in the replies VAST
 * item's layout, whose player goes into the VAST container.
 */
class VastOnlyAdBuilder : AdBuilder<ExtendedAdViewConfig>() {

    override fun create(
        context: Context,
        resources: NativeAdResourceIds,
        isHintOverlayEnabled: Boolean,
        isMaxNativeViewFixEnabled: Boolean
    ): ExtendedAdViewConfig =
        VastRepliesAdBuilder().create(context, resources, isHintOverlayEnabled, isMaxNativeViewFixEnabled).apply {
            withLayout(resources.repliesVastItemLayoutId)
            withVastAdContainerId(resources.vastAdContainerId)
        }
}
