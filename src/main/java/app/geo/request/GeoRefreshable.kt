/*
 * A ViewAttachable that can also be told to reload its content.
 */
package app.geo.request

import ui.view.base.ViewAttachable

interface GeoRefreshable : ViewAttachable {

    fun refresh()

}
