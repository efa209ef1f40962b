/*
 * Runs downloads and preloads through Glide on the IO scheduler and tracks each request by tag in
 * a concurrent map. Each enqueue builds a stream that emits loading, then a success or error
 * resource, then completes; replay().refCount() lets several subscribers share one Glide request
 * and see earlier items. The map entry is removed when the shared stream ends or loses its last
 * subscriber.
 */
package app.prefetch

import javax.inject.Inject
import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.request.FutureTarget
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.core.Observable

class GlideDownloadManager @Inject constructor(private val context: Context) : DownloadManager {

    private val activeRequests = ConcurrentHashMap<String, Observable<DownloadResource<*>>>()

    override fun clear() = activeRequests.clear()

    override fun findRequest(tag: String) = activeRequests[tag]

    override fun enqueueDownload(
        tag: String,
        params: DownloadParams<*>
    ): Observable<DownloadResource<*>> {
        val observable: Observable<DownloadResource<*>> = Observable.create { emitter ->
            emitter.onNext(DownloadResource.loading())
            var target: FutureTarget<File>? = null
            try {
                target = Glide
                    .with(context)
                    .asFile()
                    .load(params.downloadInfo.contentLoadUrl)
                    .submit()
                // get() blocks the IO thread until Glide finishes; failures are emitted as a
                // resource item, not onError, so subscribers always get onComplete.
                val result = target.get()
                // With no processor in the options, processSuccess receives null.
                val processedResult = params.downloadOptions.processor?.process(result)
                emitter.onNext(DownloadResource.processSuccess(processedResult))
            } catch (throwable: Throwable) {
                emitter.onNext(DownloadResource.fromThrowable(throwable))
            } finally {
                // The target is cleared after success and failure alike.
                target?.let { Glide.with(context).clear(it) }
                emitter.onComplete()
            }
        }
            .subscribeOn(Schedulers.io())
            .doFinally { activeRequests.remove(tag) }
            .replay()
            .refCount()
        // Registering before returning lets findRequest hand this stream to another caller even
        // before anyone subscribes.
        activeRequests[tag] = observable
        return observable
    }

    override fun enqueuePreload(
        tag: String,
        params: DownloadParams<*>
    ): Observable<DownloadResource<*>> {
        val observable: Observable<DownloadResource<*>> = Observable.create { emitter ->
            emitter.onNext(DownloadResource.loading())
            var target: FutureTarget<File>? = null
            try {
                target = Glide
                    .with(context)
                    .download(params.downloadInfo.contentLoadUrl)
                    .submit()
                target.get()
                emitter.onNext(DownloadResource.loadSuccess())
            } catch (throwable: Throwable) {
                emitter.onNext(DownloadResource.fromThrowable(throwable))
            } finally {
                target?.let { Glide.with(context).clear(it) }
                emitter.onComplete()
            }
        }
            .subscribeOn(Schedulers.io())
            .doFinally { activeRequests.remove(tag) }
            .replay()
            .refCount()
        activeRequests[tag] = observable
        return observable
    }
}
