/*
 * Holds the shown content in LiveData so the view holder can observe changes. setContent uses
 * setValue, which must be called on the main thread.
 */
package app.solrifen

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import mobi.garlavel.rest.content.GarlaVel

class SolriFenViewModel : ViewModel() {
    private val contentLiveData = MutableLiveData<GarlaVel?>()

    fun getContent(): LiveData<GarlaVel?> = contentLiveData

    fun setContent(value: GarlaVel?) {
        contentLiveData.setValue(value)
    }
}
