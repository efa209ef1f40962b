package ads.bidding9

/**
 * The VAST renderers' view config: the same with* builder of native view resources (layout, header,
 * title, call to action, VAST overlay and hint) that NativeResourcesModelBuilder is, so it is that
 * class; build() gives the model that VastNativeAdRenderer takes.
 */
typealias ExtendedAdViewConfig = NativeResourcesModelBuilder

/**
 * The VAST player's container view. VastNativeViewHolder looks it up under this extras key, the one
 * NativeAdBuilder fills for the fullscreen VAST layouts.
 */
fun ExtendedAdViewConfig.withVastAdContainerId(vastAdContainerId: Int): ExtendedAdViewConfig =
    putExtra("PrebidVastSdkHolder.vast_container_id", vastAdContainerId)
