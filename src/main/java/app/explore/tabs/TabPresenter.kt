/*
 * Lifecycle and loading contract for an explore tab, where every method except loadTab defaults to
 * doing nothing.
 */
package app.explore.tabs

import explore.ActiveTab

interface TabPresenter {

    fun onStart() {}

    fun onStop() {}

    fun loadTab(tabId: Int, tabPosition: Int, callback: (ActiveTab) -> Unit)

    fun requestTabData(request: () -> Unit, tabDataExists: Boolean) {}

    fun onHidden() {}

    companion object {
        const val REST_LIMIT = 36
    }
}
