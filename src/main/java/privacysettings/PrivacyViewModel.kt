package privacysettings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.resource.Resource
import app.resource.ResourceStatus
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import mobi.garlavel.rest.content.User
import mobi.garlavel.rest.retrofit.GarlaVelRestRequestRx

/**
 * State of the privacy screen, shared by the screen and its status dialog: the user it shows, and
 * whether a change of who may write to them is on its way to the server. A change that went
 * through marks the user UPDATED, which the screen hands back as its result.
 */
class PrivacyViewModel : ViewModel() {

    private val user = MutableLiveData<Resource<User?>>()
    private val sending = MutableLiveData(false)
    private var request: Disposable? = null

    fun userResource(): LiveData<Resource<User?>> = user

    /** True while a status change is being sent: the screen shows its loading view and keeps back. */
    fun chatEnabled(): LiveData<Boolean> = sending

    fun setUser(profile: User?) {
        user.value = Resource.create(ResourceStatus.SUCCESS, profile)
    }

    /** Sends the status picked in the dialog ("public", "subscribers" or "closed"). */
    fun setPrivacyStatus(status: String) {
        val profile = user.value?.data
        sending.value = true
        request?.dispose()
        request = GarlaVelRestRequestRx.Account.putPrivacyStatus(status)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                profile?.messaging_privacy_status = status
                user.value = Resource.create(ResourceStatus.UPDATED, profile)
                sending.value = false
            }, { error ->
                user.value = Resource.errorWithException(profile, error)
                sending.value = false
            })
    }

    override fun onCleared() {
        request?.dispose()
    }
}
