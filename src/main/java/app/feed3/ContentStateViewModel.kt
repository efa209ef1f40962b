/*
 * Keeps two maps from content id to LiveData download state. Each entry is created on first lookup
 * with a null value, so every caller asking for the same id gets the same LiveData. removeContent
 * drops both entries for an id, and onCleared empties both maps when the ViewModel is cleared.
 */
package app.feed3

import androidx.collection.ArrayMap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.prefetch.DownloadResource

class ContentStateViewModel : ViewModel() {

    private val primaryStates = ArrayMap<String, MutableLiveData<DownloadResource<*>?>>()
    private val secondaryStates = ArrayMap<String, MutableLiveData<DownloadResource<*>?>>()

    fun getPrimaryState(contentId: String): MutableLiveData<DownloadResource<*>?> {
        return primaryStates.getOrPut(contentId) { MutableLiveData(null) }
    }

    fun getSecondaryState(contentId: String): MutableLiveData<DownloadResource<*>?>? {
        return secondaryStates.getOrPut(contentId) { MutableLiveData(null) }
    }

    fun removeContent(contentId: String) {
        primaryStates.remove(contentId)
        secondaryStates.remove(contentId)
    }

    override fun onCleared() {
        super.onCleared()
        primaryStates.clear()
        secondaryStates.clear()
    }

    fun getStateCount(): Int = primaryStates.size
}
