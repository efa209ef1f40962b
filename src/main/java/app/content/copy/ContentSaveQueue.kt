/*
 * Saves content items one at a time through the injected copier, in the order they were enqueued.
 * enqueue starts work only when nothing is in flight. Each copy's error or completion clears the
 * current slot and pulls the next request. onComplete is reported once the queue is empty. cancel
 * drops the pending requests and disposes the running copy.
 */
package app.content.copy

import android.net.Uri
import app.content.copy.model.CopyResult
import app.logging.Logger
import app.rx.withSchedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import mobi.garlavel.rest.content.GarlaVel
import mobi.garlavel.rest.retrofit.GarlaVelRestRequest
import java.util.ArrayDeque
import javax.inject.Inject

class ContentSaveQueue @Inject constructor(private val mContentCopier: ContentCopier) {

    private val queue = ArrayDeque<ContentInfo>()
    /**
     * Holds the item being copied and its subscription. A null value means the queue is idle, and
     * enqueue relies on that to decide whether to start processing.
     */
    private var current: Pair<ContentInfo, Disposable?>? = null
    private var callback: Callback? = null

    /**
     * Disposing the running subscription suppresses its callbacks, so neither onSaved nor
     * onComplete follows a cancel.
     */
    fun cancel() {
        Logger.log()
        queue.clear()
        current?.second?.dispose()
        current = null
    }

    fun enqueue(
        contentId: String,
        contentSize: GarlaVel.ContentSize,
        contentType: String,
        contentLoadUrl: String,
        from: String,
        feedSource: String?,
        watermark: Boolean
    ) {
        Logger.log()

        // A contentId that is already copying or waiting is ignored, so two quick requests for the
        // same id produce one copy.
        if (current?.first?.contentId == contentId) return
        if (queue.any { it.contentId == contentId }) return

        queue.offer(ContentInfo(contentId, contentSize, contentType, contentLoadUrl, from, feedSource, watermark))
        // While a copy is running, the new item just waits until that copy finishes or fails.
        if (current == null) processNext()
    }

    fun setCallback(callback: Callback?) { this.callback = callback }

    private fun processNext() {
        val next = queue.poll()
        // This is reached only from clearCurrent, so onComplete fires after the last item finishes
        // or fails.
        if (next == null) {
            callback?.onComplete()
            return
        }

        var initialUri: Uri? = null
        val watcher = mContentCopier
            .copyContent(next.contentId, next.contentSize, next.contentLoadUrl, next.contentType)
            .withSchedulers(Schedulers.io(), AndroidSchedulers.mainThread()) {
                // Reports the save to stats; any failure is ignored.
                runCatching {
                    GarlaVelRestRequest.Content.contentStat(
                        next.contentId,
                        next.feedSource,
                        "save",
                        null,
                        next.from,
                        null,
                        next.watermark
                    ).subscribeOn(Schedulers.io()).subscribe({}, {})
                }
            }
            .subscribe({ result ->
                this.callback?.onProgress(result)
                // Each progress result overwrites this value, so onSaved receives the uri from the
                // last emission.
                initialUri = result.uri()
            }, { error ->
                this.callback?.onError(next.contentId, error)
                // A failed copy does not halt the queue; the error is reported and the next item
                // starts.
                clearCurrent()
            }, {
                this.callback?.onSaved(next.contentId, next.contentType, initialUri!!)
                clearCurrent()
            })

        // The subscription is stored so that cancel can dispose this copy.
        this.current = Pair(next, watcher)
    }

    private fun clearCurrent() {
        this.current = null
        processNext()
    }

    private data class ContentInfo(
        val contentId: String,
        val contentSize: GarlaVel.ContentSize,
        val contentType: String,
        val contentLoadUrl: String,
        val from: String,
        val feedSource: String?,
        val watermark: Boolean
    )

    interface Callback {
        fun onProgress(progressData: CopyResult)
        fun onError(contentId: String, error: Throwable)
        fun onComplete()
        fun onSaved(contentId: String, contentType: String, contentPath: Uri)
    }
}
