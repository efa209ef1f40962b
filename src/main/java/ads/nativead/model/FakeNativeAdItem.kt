package ads.nativead.model

/**
 * A feed item that holds a native slot's place before a real ad has loaded into it.
 */
class FakeNativeAdItem(
    override val ad: NativeAdPresenter,
    override val renderer: NativeAdRenderer<*>,
    override val viewType: Int,
) : AdBaseItem {
    override val customEvent: NativeAdAdapter? = null
}
