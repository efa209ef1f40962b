/*
 * Builds download streams for one cache file. Each stream checks at subscription time that the
 * file exists and recreates it if it does not. It then runs a video or general download source
 * that pushes DownloadResource events into the Rx emitter. The OkHttp client is obtained only when
 * the first download source is built.
 */
package app.prefetch

import javax.inject.Inject
import app.experiments2.FeatureSettings
import app.mediacache.CacheFile
import okhttp3.OkHttpClient
import download.DownloadSources
import download.VideoDownloadSources
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

class MediaDownloadFactory @Inject constructor(
    okHttpClient: dagger.Lazy<OkHttpClient>,
    private val appFeaturesHelper: FeatureSettings
) {

    /**
     * Wrapping dagger.Lazy in Kotlin lazy means get() is called once, on first use.
     */
    private val lazyHttpClient: Lazy<OkHttpClient> = lazy {
        okHttpClient.get()
    }
    private val httpClient get() = lazyHttpClient.value

    /**
     * Video content uses VideoDownloadSources with feature settings, everything else uses
     * DownloadSources; the source reports through the emitter.
     */
    private fun <Result> createDownloadSource(mediaCache: CacheFile, downloadParams: DownloadParams<Result>): Observable<DownloadResource<*>> =
        Observable.create { emitter ->
            val downloadSource = (if (downloadParams.downloadInfo.isVideo) VideoDownloadSources<Result>(appFeaturesHelper) else DownloadSources<Result>())
                .client(httpClient)
                .options(downloadParams.downloadOptions)
                .cache(mediaCache)
                .fetch(downloadParams.isFetch)
                .url(downloadParams.downloadInfo.contentLoadUrl)
                .id(downloadParams.downloadInfo.contentId)
                .emitter(emitter)
            // Disposing the stream cancels the running source.
            emitter.setCancellable { downloadSource.cancel() }
            // Started after the cancellable is set, so a disposal during start still reaches the
            // source.
            downloadSource.start()
        }

    @Suppress("Duplicates")
    fun <Result> download(mediaCache: CacheFile, params: DownloadParams<Result>): Observable<DownloadResource<*>> =
        run {
            // fromCallable defers the existence check to subscription time rather than the call to
            // download.
            val isFileExists = Single.fromCallable { mediaCache.file.exists() }
            val checkForFile = isFileExists
                .flatMapCompletable {
                    return@flatMapCompletable if (it) {
                        Completable.complete()
                    } else {
                        // A missing file is recreated before the download source is built and
                        // started.
                        mediaCache.recreateFileAsync()
                    }
                }
                .andThen(createDownloadSource(mediaCache, params))
            checkForFile
        }
}
