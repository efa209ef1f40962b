package data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.resource.Resource
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import mobi.garlavel.rest.content.GarlaVelFeed

/**
 * Keeps a screen's page requests to its [repository] across view recreation, each under its tag:
 * [execute] starts one, [ldRequest] is where its progress and page arrive, and
 * [containsRequestTag] tells whether it is still running.
 */
class RepositoryViewModel(private val repository: Repository) : ViewModel() {
    private val results = HashMap<String, MutableLiveData<Resource<GarlaVelFeed>?>>()
    private val running = HashMap<String, Disposable>()

    fun ldRequest(tag: String): LiveData<Resource<GarlaVelFeed>?> = result(tag)

    fun containsRequestTag(tag: String): Boolean = running[tag]?.isDisposed == false

    /** Asks for the page between [prev] and [next]; a request still running under [tag] is dropped. */
    fun execute(tag: String, prev: String?, next: String?) {
        running.remove(tag)?.dispose()
        val result = result(tag)
        result.value = Resource.loading(null)
        running[tag] = repository.getPage(prev, next)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { running.remove(tag) }
            .subscribe(
                { response -> result.value = Resource.success(response.data) },
                { error -> result.value = Resource.errorWithException(null, error) }
            )
    }

    private fun result(tag: String) = results.getOrPut(tag) { MutableLiveData() }

    override fun onCleared() {
        running.values.toList().forEach(Disposable::dispose)
        running.clear()
    }
}
