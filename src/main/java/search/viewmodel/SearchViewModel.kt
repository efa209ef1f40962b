/*
 * Keeps the search query in saved state, offered as a writable property and as an observable
 * stream.
 */
package search.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.util2.savedStateObservable
import app.util2.savedStateProperty
import io.reactivex.rxjava3.core.Observable

class SearchViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {

  var searchText: String by savedStateHandle.savedStateProperty(KEY_SEARCH_TEXT, "")
  /**
   * Bound to the same key and empty default as searchText, so both address one entry.
   */
  val searchTextChanges: Observable<String> by savedStateHandle.savedStateObservable(KEY_SEARCH_TEXT, "")

  companion object {
    private const val KEY_SEARCH_TEXT = "KEY_SEARCH_TEXT"
  }
}
