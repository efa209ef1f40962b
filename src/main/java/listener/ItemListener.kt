package listener

import app.menu.MenuScreen
import component.ComponentProvider
import mobi.garlavel.bans.user.AppealStatus

interface ItemListener: ComponentProvider<MenuScreen> {
    /**
     * The selection is nullable, so implementations must handle a null item.
     */
    fun onItemSelected(item: AppealStatus?)
}
