/*
 * Saves a content item into a new user-visible file and reports progress as CopyResult values.
 * Non-video content with the experiment flag on is fetched through Glide and written out directly.
 * Everything else is loaded into a pinned media-cache entry under a suffixed id; once the load
 * succeeds, that cache file is copied into a new file and scanned into the media store. Cache-size
 * progress is combined with the copy stream, so each emission carries the latest progress and a
 * URI that stays Uri.EMPTY until the copy has finished.
 */
package app.content.copy

import android.content.Context
import android.net.Uri
import cache.CacheKeys
import com.bumptech.glide.Glide
import app.content.loader.ContentLoader
import app.gif.ContentTypeUtils
import app.content.copy.model.CopyRequest
import app.content.copy.model.CopyResult
import app.menu.criteria.ExperimentFlagCriterion
import files.FilesManipulator
import files.StreamWriter
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx3.asCoroutineDispatcher
import kotlinx.coroutines.rx3.asObservable
import app.utils.FileSizeUnit
import media.MediaUtils
import app.mediacache.CacheFile
import app.mediacache.MediaCacheManager
import mobi.garlavel.operation.download.CancelException
import mobi.garlavel.rest.content.GarlaVel
import app.prefetch.DownloadStatus
import io.reactivex.rxjava3.schedulers.Schedulers
import app.ui.text.UrlUtils
import java.io.File
import java.io.OutputStream
import javax.inject.Inject

class ContentCopier @Inject constructor(
    private val context: Context,
    private val contentFetcher: ContentLoader,
    private val mediaCacheManager: MediaCacheManager,
    private val filesManipulator: FilesManipulator,
    private val glideCacheCriterion: ExperimentFlagCriterion,
) {

    companion object {
        private val CHUNK_SIZE = FileSizeUnit.MB.toBytes(2L).toInt()
    }

    fun copyContent(
        contentId: String,
        contentSize: GarlaVel.ContentSize,
        contentLoadUrl: String,
        contentType: String,
    ): Observable<CopyResult> {
        val isVideo = ContentTypeUtils.isVideoType(contentType)
        val cacheFileName = buildCacheFileName(contentId, contentLoadUrl)
        // Videos always take the cache path; the flag only routes other content types to Glide.
        if (!isVideo && glideCacheCriterion.isEnabled) {
            return saveUseGlide(contentId, contentLoadUrl, cacheFileName)
        }
        // The same suffixed id and URL build the cache key here and go into the load params below.
        val saveContentId = "${contentId}_sv"
        val cacheKey = CacheKeys.createKey(saveContentId, contentLoadUrl)
        val cacheFile = mediaCacheManager.getOrCreateEntry(cacheKey)
        // Pinned while the file is copied out of the cache; released in the doFinally of the copy
        // step, or of the whole copy stream when it ends or is disposed earlier.
        mediaCacheManager.pin(cacheFile.file.name)
        val copyRequest = CopyRequest(contentId)

        val copyObservable: Observable<Uri> = contentFetcher
            .loadPreview(
                ContentLoader.ContentLoadParams(saveContentId, contentSize, contentLoadUrl, contentType, false)
            ).doOnNext { contentLoadResource ->
                val error = contentLoadResource.error
                // Errors and cancellation become stream errors, which end the copy and run the
                // doFinally unpin.
                if (error != null) {
                    throw error
                }
                if (contentLoadResource.status == DownloadStatus.CANCEL) {
                    throw CancelException("Fetch cancelled")
                }
            }.concatMap { contentLoadResource ->
                if (contentLoadResource.status != DownloadStatus.PROCESS_SUCCESS) {
                    // Statuses other than success still emit Uri.EMPTY, so combineLatest can pass
                    // on progress before the file exists.
                    Observable.just(Uri.EMPTY)
                } else {
                    Observable.fromCallable {
                        val streamWriter = StreamWriter { outputStream ->
                            copyFileToStream(cacheFile.file, outputStream)
                        }
                        // The StreamWriter copies the whole cache file into whichever output
                        // stream the chosen create method supplies.
                        if (ContentTypeUtils.isVideoType(contentType)) {
                            filesManipulator.createVideoFile(cacheFileName, streamWriter)
                        } else {
                            filesManipulator.createFile(cacheFileName, streamWriter)
                        }
                    }.doOnNext { uri ->
                        MediaUtils.scanFile(context, filesManipulator.getPath(uri))
                    }.doFinally {
                        mediaCacheManager.unpin(cacheFile.file.name)
                    }.subscribeOn(Schedulers.io())
                }
            }.doFinally {
                mediaCacheManager.unpin(cacheFile.file.name)
            }

        // Only one size event in every ten reaches the progress update below.
        val progressObservable = observeSize(cacheFile, 10)
            .doOnNext { size ->
                if (cacheFile.finalSize > 0) {
                    copyRequest.total = cacheFile.finalSize.toInt()
                    copyRequest.progress = size.toInt()
                }
            }
        // combineLatest waits until both sources have emitted once, then emits on every new value
        // from either. Each emission is a copy of the shared, mutated copyRequest with the latest
        // URI.
        return Observable.combineLatest(progressObservable, copyObservable) { _, uri ->
            copyRequest.copy(uri = uri)
        }
    }

    private fun saveUseGlide(contentId: String, contentLoadUrl: String, cacheFileName: String): Observable<CopyResult> {
        // Glide reports no byte progress, so this request is fixed at 100 of 100.
        val copyRequest = CopyRequest(contentId, 100, 100)
        val copierFlow = flow {
            // This is a blocking get; flowOn moves it, together with the file write and the scan,
            // onto the io scheduler.
            val file = Glide.with(context)
                .asFile()
                .load(contentLoadUrl)
                .submit()
                .get()
            val uri = filesManipulator.createFile(cacheFileName) { outputStream ->
                copyFileToStream(file, outputStream)
            }
            // The URI is emitted before the media scan runs, so the subscriber receives it first.
            emit(uri)
            val path = filesManipulator.getPath(uri)
            MediaUtils.scanFile(context, path)
        }
            .flowOn(Schedulers.io().asCoroutineDispatcher())
            .map {
                copyRequest.copy(uri = it)
            }
        return copierFlow.asObservable()
    }

    private fun observeSize(cacheFile: CacheFile, eventsBufferSize: Int): Observable<Long> {
        // A complete, non-empty entry yields its final size once and sets no listener.
        if (cacheFile.size == cacheFile.finalSize && cacheFile.finalSize != 0L) {
            return Observable.just(cacheFile.finalSize)
        }
        var listener: CacheFile.SizeListener? = null
        // Passes on one size value per eventsBufferSize size events
        return Observable
            .create<Long> { emitter ->
                fun notifyProgress() {
                    emitter.onNext(cacheFile.size)
                    // Completion flushes the last partial buffer. With 25 events, the sizes from
                    // events 1, 11 and 21 get through, because each buffer keeps only its first
                    // element.
                    if (cacheFile.size == cacheFile.finalSize) {
                        emitter.onComplete()
                    }
                }
                listener = object : CacheFile.SizeListener {
                    override fun onSizeChanged(delta: Long) = notifyProgress()
                    override fun onFinalSizeSet(finalSize: Long) = notifyProgress()
                }
                // The listener is removed in doFinally, whether the stream completes or is
                // disposed.
                cacheFile.addListener(listener)
            }.doFinally { listener?.also(cacheFile::removeListener) }
            .buffer(eventsBufferSize)
            .filter { it.isNotEmpty() }
            .map { it.first() }
    }

    private fun copyFileToStream(file: File, destination: OutputStream) {
        file.inputStream()
            .use { input -> input.copyTo(destination) }
    }

    /**
     * The name is guessed from the URL, or falls back to the given id, and the extension taken
     * from the URL is appended.
     */
    private fun buildCacheFileName(cacheFileName: String, contentLoadUrl: String): String =
        "${UrlUtils.guessFileNameOr(contentLoadUrl, cacheFileName)}${MediaUtils.getExtension(contentLoadUrl)}"
}
