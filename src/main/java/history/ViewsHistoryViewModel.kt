package history

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.resource.Resource
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject
import javax.inject.Provider
import mobi.garlavel.rest.content.GarlaVelFeed
import mobi.garlavel.rest.retrofit.Retrofit

/**
 * Asks the backend for pages of the posts the user has viewed ("feeds/reads") for the profile's
 * viewed tab. Each request is kept under the tab's tag, so the tab can watch its answer and tell
 * whether a page of that tag is still on its way.
 */
class ViewsHistoryViewModel @Inject constructor(
    private val funRestInterface: Provider<Retrofit.FunRestInterface>
) : ViewModel() {

    private val requests = HashMap<String, MutableLiveData<Resource<GarlaVelFeed>?>>()
    private val disposables = CompositeDisposable()

    /** Asks for the page after [next] (or before [prev]; the first page when both are null). */
    fun loadFeed(tag: String, prev: String?, next: String?) {
        val data = requests.getOrPut(tag) { MutableLiveData() }
        data.value = Resource.loading(null)
        disposables.add(
            funRestInterface.get().getReadsFeedRx(PAGE_LIMIT, prev, next)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { data.value = Resource.success(it.data) },
                    { data.value = Resource.errorWithException(null, it) }
                )
        )
    }

    /** The answers of the requests under [tag]. */
    fun getFeedData(tag: String): LiveData<Resource<GarlaVelFeed>?> = requests.getOrPut(tag) { MutableLiveData() }

    /** Whether a page of [tag] is on its way. */
    fun hasTag(tag: String): Boolean = Resource.isLoading(requests[tag]?.value)

    /** Forgets the requests under [tag]. */
    fun removeTag(tag: String) {
        requests.remove(tag)
    }

    override fun onCleared() {
        disposables.clear()
    }

    private companion object {
        const val PAGE_LIMIT = 20
    }
}
