/*
 * Fetches the user's appeals and cancels single appeals over REST. Every outcome is posted as a
 * Resource to one LiveData, which the view model exposes. Requests run on the io scheduler and
 * their results are handled on the main thread before being posted. A failed load keeps the last
 * list so the screen can show a message over it. A successful cancel removes the appeal from the
 * last posted list in place, then posts that list again with the cancelled id in its metadata.
 */
package app.solrifen

import android.annotation.SuppressLint
import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.gif.errorMessageOf
import javax.inject.Provider
import dagger.Lazy
import app.resource.Resource
import app.resource.ResourceStatus
import com.google.gson.Gson
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import mobi.garlavel.bans.user.AppealInfo
import mobi.garlavel.bans.user.AppealList
import mobi.garlavel.rest.retrofit.RestResponse
import mobi.garlavel.rest.retrofit.Retrofit

class AppealsLoader(
    private val context: Context,
    private val funRestInterface: Provider<Retrofit.FunRestInterface>,
    private val gson: Lazy<Gson>
) {
    companion object {
        /**
         * These metadata keys are read by AppealsPresenter: one holds the ban or strike id of a
         * cancelled appeal, the other a readable error message.
         */
        const val CANCELED_APPEAL_BAN_ID_KEY = "CANCELED_APPEAL_BAN_ID"
        const val ERROR_MESSAGE_KEY = "MESSAGE"
    }

    private val appealsResult: MutableLiveData<Resource<AppealList>> =
        MutableLiveData()

    @SuppressLint("CheckResult")
    fun loadAppeals() {
        // postValue delivers later on the main thread. When this runs on the main thread, the next
        // line therefore still reads the previous result, and the error path falls back to it.
        appealsResult.postValue(Resource.loading(Resource.getData(appealsResult)))
        val oldData = appealsResult.value?.data
        funRestInterface.get().appeals
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                { onAppealsLoaded(it) },
                { onAppealsError(it, oldData) }
            )
    }

    private fun onAppealsLoaded(response: RestResponse<AppealList>) {
        val appealList = response.data as AppealList?
        if (appealList != null) {
            // A list with items posts SUCCESS and an empty list posts EMPTY. A null body posts an
            // error that carries no list.
            if (appealList.appeals.size > 0) {
                appealsResult.postValue(Resource.success(appealList))
            } else {
                appealsResult.postValue(Resource.empty(appealList))
            }
        } else {
            appealsResult.postValue(Resource.error(appealList))
        }
    }

    private fun onAppealsError(e: Throwable, oldData: AppealList?) {
        // The throwable is turned into text with the lazily created Gson. The text is stored under
        // ERROR_MESSAGE_KEY for the presenter.
        val message = e.errorMessageOf(context, gson.get())
        appealsResult.postValue(
            Resource.createWithMetadata(
                ResourceStatus.ERROR,
                oldData,
                mapOf(ERROR_MESSAGE_KEY to message)
            )
        )
    }

    @SuppressLint("CheckResult")
    fun cancelAppeal(appealInfo: AppealInfo) {
        // This captures the last posted list. The cancelled appeal is removed from this same
        // object, and that same object is then posted again.
        val oldData = appealsResult.value?.data
        funRestInterface.get().cancelAppeal(appealInfo.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                {
                    // State changes only for a 200 status when a list is already loaded. Any other
                    // status posts nothing. Removal relies on the appeal type's equality.
                    if (it.status == 200 && oldData != null) {
                        oldData.appeals.remove(appealInfo)
                        val metadata = mapOf(
                            CANCELED_APPEAL_BAN_ID_KEY to (appealInfo.banId ?: appealInfo.strikeId))
                        // Removing the last appeal posts EMPTY so the presenter shows the empty
                        // state. In both branches, the cancelled id travels in the metadata.
                        if (oldData.appeals.size == 0) {
                            appealsResult.postValue(
                                Resource.createWithMetadata(
                                    ResourceStatus.EMPTY,
                                    oldData,
                                    metadata
                                )
                            )
                        } else {
                            appealsResult.postValue(
                                Resource.createWithMetadata(
                                    ResourceStatus.SUCCESS,
                                    oldData,
                                    metadata
                                )
                            )
                        }
                    }


                },
                {
                    // A failed cancel posts an error that still holds the previous list. Because
                    // data is present, the presenter shows a snackbar instead of the full-screen
                    // error.
                    appealsResult.postValue(Resource.error(oldData))
                }
            )
    }

    fun getAppealsResult(): MutableLiveData<Resource<AppealList>> = appealsResult
}
