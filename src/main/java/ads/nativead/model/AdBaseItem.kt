/*
 * Describes one ad list entry: its presenter, an optional adapter, its renderer and its list view
 * type.
 */
package ads.nativead.model

interface AdBaseItem {
    val ad: NativeAdPresenter
    val customEvent: NativeAdAdapter?
    val renderer: NativeAdRenderer<*>
    val viewType: Int
}
