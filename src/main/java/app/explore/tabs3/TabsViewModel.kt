/*
 * Keeps the explore tab list in a savedStateProperty on the SavedStateHandle under KEY_TABS,
 * starting empty. tabState returns whatever router setRouter last stored.
 */
package app.explore.tabs3

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import explore.ActiveTab
import mobi.garlavel.explore2.dto.Tab
import app.util2.savedStateProperty
import explore.tabs2.TabsProvider

class TabsViewModel(
    savedStateHandle: SavedStateHandle
) : ViewModel(), TabsProvider {

    private val tabsDelegate = savedStateHandle.savedStateProperty<ArrayList<Tab>>(
        KEY_TABS,
        arrayListOf()
    )

    /**
     * Held only in memory, not in saved state, so it stays null until setRouter is called.
     */
    private var router: ActiveTab? = null

    override var tabs: ArrayList<Tab> by tabsDelegate
    override val tabState: ActiveTab?
        get() = router

    fun setRouter(router: ActiveTab?) {
        this.router = router
    }

    companion object {
        private const val KEY_TABS = "KEY_TABS"
    }
}
