/*
 * Keeps the account phone as a Resource in MutableLiveData, exposed read-only. setPhone uses
 * setValue, so it must be called on the main thread.
 */
package app.account.phone

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.resource.Resource

class PhoneViewModel : ViewModel() {

    private val mutablePhoneState = MutableLiveData<Resource<String>>()

    val phoneState: LiveData<Resource<String>>
        get() = mutablePhoneState

    fun setPhone(phone: Resource<String>) {
        mutablePhoneState.setValue(phone)
    }
}
