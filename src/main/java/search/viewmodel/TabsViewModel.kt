/*
 * Keeps the tab list in saved state and serves it through TabsProvider, with the active tab state
 * taken from an assigned listener.
 */
package search.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.util2.savedStateProperty
import explore.ActiveTab
import explore.tabs2.TabsProvider
import mobi.garlavel.explore2.dto.Tab

class TabsViewModel(savedStateHandle: SavedStateHandle) : ViewModel(), TabsProvider {

  /**
   * Not saved; tabState returns whatever is assigned here, or null until set.
   */
  var listener: ActiveTab? = null

  override var tabs: ArrayList<Tab> by savedStateHandle.savedStateProperty(KEY_SEARCH_TABS, arrayListOf())

  override val tabState: ActiveTab?
    get() = listener

  companion object {
    private const val KEY_SEARCH_TABS = "KEY_SEARCH_TABS"
  }
}
