/*
 * Keeps phone verification state in LiveData. It loads the stored state on construction, and on
 * verify it saves VERIFIED and posts it.
 */
package app.phone2

import javax.inject.Inject
import androidx.lifecycle.MutableLiveData
import app.common.runAction
import app.common.singleFromCallable
import app.phonestate.PhoneStateRepository
import io.reactivex.rxjava3.kotlin.addTo
import mobi.garlavel.gallery.items.elements.phone.model.PhoneState
import io.reactivex.rxjava3.disposables.CompositeDisposable

class PhoneStateViewModel @Inject constructor(
    private var repository: PhoneStateRepository
) {
    private val state = MutableLiveData<PhoneState>()
    private val disposables = CompositeDisposable()

    init {
        // Runs as soon as the object is built, and postValue lets the result arrive from any
        // thread.
        singleFromCallable { repository.currentState() }
            .subscribe(::postState)
            .addTo(disposables)
    }

    fun verify() {
        runAction(::markVerified)
    }

    private fun markVerified() {
        val verifiedState = PhoneState.VERIFIED
        // The state is saved before it is posted, so the stored state matches what observers
        // receive.
        repository.saveState(verifiedState)
        state.postValue(verifiedState)
    }

    private fun postState(state: PhoneState) {
        this.state.postValue(state)
    }
}
