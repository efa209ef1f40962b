/*
 * Keeps the explore filter state for the tab screens. Content type and sort are read and written
 * through the saved-state handle under fixed keys, and each has an Observable built from the same
 * key. The selected tab and the query are plain fields.
 */
package explore.tabs2

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.core.Observable
import explore.ActiveTab
import logtags.SearchParams
import app.util2.optionalSavedState
import app.util2.savedStateProperty

class ExploreFilterViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {

    /**
     * This field is not backed by the saved-state handle, so a newly created instance starts with
     * null.
     */
    var selectedTab: ActiveTab? = null

    var contentType: String? by savedStateHandle.savedStateProperty(KEY_CONTENT_TYPE, defaultValue = null)
    val contentTypeChanges: Observable<SearchParams<String>> by savedStateHandle.optionalSavedState(KEY_CONTENT_TYPE)

    var query: String? = null

    var sort: String? by savedStateHandle.savedStateProperty(KEY_SORT_TYPE, defaultValue = null)
    val sortChanges: Observable<SearchParams<String>> by savedStateHandle.optionalSavedState(KEY_SORT_TYPE)

    companion object {
        private const val KEY_CONTENT_TYPE = "KEY_CONTENT_TYPE"
        private const val KEY_SORT_TYPE = "KEY_SORT_TYPE"
    }
}
