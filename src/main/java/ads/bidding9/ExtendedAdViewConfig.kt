package ads.bidding9

/**
 * The VAST renderers' view config: the same with* builder of native view resources (layout, header,
 * title, call to action, VAST overlay and hint, the VAST container) that NativeResourcesModelBuilder
 * is, so it is that class; build() gives the model that VastNativeAdRenderer takes.
 */
typealias ExtendedAdViewConfig = NativeResourcesModelBuilder
