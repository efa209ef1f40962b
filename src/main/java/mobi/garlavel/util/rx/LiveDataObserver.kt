/*
 * Feeds the events of an RxJava `Observable` into a `MutableLiveData` of `Resource` values.
 * Subscribing sets loading, each item sets success, completion sets success if not already set,
 * and an error sets an error state. The last data is kept across these changes. One upstream
 * `Disposable` is held at a time. `cancel` and `dispose` stop it from the main thread and then
 * publish a cancel state or clear the `LiveData`.
 */
package mobi.garlavel.util.rx

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.lifecycle.LiveDataUtils
import app.logging.Logger
import io.reactivex.rxjava3.core.Observer
import app.resource.Resource
import app.resource.ResourceStatus
import rx.DisposableUtil
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Cancellable

class LiveDataObserver<DATA_TYPE : Any>(
    private val mutableLiveData: MutableLiveData<Resource<DATA_TYPE>>
) : Observer<DATA_TYPE>, Cancellable {

    /**
     * Holds the latest subscription; `onSubscribe` disposes the one before it.
     */
    private var disposable: Disposable? = null

    /**
     * `setValue` must run on the main thread, so upstream has to deliver there.
     */
    override fun onNext(data: DATA_TYPE) {
        mutableLiveData.setValue(Resource.success(data))
    }

    /**
     * Stops upstream and publishes a cancel state that keeps the last data.
     */
    override fun cancel() {
        Logger.assertMainThread("Should cancel observer only on main thread")
        DisposableUtil.dispose(disposable)
        mutableLiveData.setValue(Resource.cancel(mutableLiveData.value?.data))
    }

    /**
     * Unlike `cancel`, this clears the `LiveData` through `LiveDataUtils` instead of publishing a
     * cancel state.
     */
    fun dispose() {
        Logger.assertMainThread("Should cancel observer only on main thread")
        DisposableUtil.dispose(disposable)
        LiveDataUtils.clearLiveData(mutableLiveData)
    }

    fun getLiveData(): LiveData<Resource<DATA_TYPE>> {
        return mutableLiveData
    }

    /**
     * Lets one observer be reused: the previous subscription is disposed, and loading keeps the
     * previous data on screen.
     */
    override fun onSubscribe(d: Disposable) {
        DisposableUtil.dispose(disposable)
        mutableLiveData.setValue(Resource.loading(mutableLiveData.value?.data))
        disposable = d
    }

    override fun onComplete() {
        // Example: a source that completes with no items finds loading with null data and
        // publishes success(null); after an item the status is already SUCCESS, so nothing is set
        // again.
        if (mutableLiveData.value?.status != ResourceStatus.SUCCESS) {
            mutableLiveData.setValue(
                    Resource.success(mutableLiveData.value?.data)
            )
        }
    }

    override fun onError(e: Throwable) {
        // The exception's own data replaces the current data, and its cause becomes the reported
        // error.
        if (e is RxLiveDataException) {
            @Suppress("UNCHECKED_CAST")
            mutableLiveData.setValue(Resource.errorWithException(e.data as DATA_TYPE?, e.cause))
        } else {
            mutableLiveData.setValue(Resource.errorWithException(mutableLiveData.value?.data, e))
        }
    }

    /**
     * Lets an upstream error carry data to show alongside it; by default the message is "" and the
     * cause is null.
     */
    class RxLiveDataException(
        val data: Any? = null,
        message: String? = "",
        cause: Throwable? = null
    ) : Exception(message, cause)
}
