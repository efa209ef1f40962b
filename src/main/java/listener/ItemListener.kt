/*
 * A callback taking a selected MenuActions value, which may be null.
 */
package listener

import app.menu.MenuScreen
import component.ComponentProvider
import menufeature.MenuActions

interface ItemListener: ComponentProvider<MenuScreen> {
    fun onItemSelected(item: MenuActions?)
}
