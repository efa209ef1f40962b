/*
 * Exposes the available tabs and the active tab state, which may be null.
 */
package explore.tabs2

import explore.ActiveTab
import java.util.ArrayList
import mobi.garlavel.explore2.dto.Tab

interface TabsProvider {

    val tabState: ActiveTab?

    val tabs: ArrayList<Tab>
}
