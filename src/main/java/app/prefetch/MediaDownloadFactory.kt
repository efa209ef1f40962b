package app.prefetch

import javax.inject.Inject
import app.experiments2.FeatureSettings
import app.mediacache.CacheFile
import dagger.Lazy as a_2
import okhttp3.OkHttpClient as z_2
import download.DownloadSources
import download.VideoDownloadSources
import io.reactivex.rxjava3.core.Completable as b_2
import io.reactivex.rxjava3.core.Observable as n_2
import io.reactivex.rxjava3.core.Single as u_2

class MediaDownloadFactory @Inject constructor(
    okHttpClient: a_2<z_2>,
    private val appFeaturesHelper: FeatureSettings
) {

    /**
     * The client is obtained on first download, not when the factory is built.
     */
    private val lazyHttpClient: Lazy<z_2> = lazy {
        okHttpClient.get()
    }
    private val httpClient get() = lazyHttpClient.value

    private fun <Result> createDownloadSource(mediaCache: CacheFile, downloadParams: DownloadParams<Result>): n_2<DownloadResource<*>> =
        n_2.create { emitter ->
            val downloadSource = (if (downloadParams.downloadInfo.isVideo) VideoDownloadSources<Result>(appFeaturesHelper) else DownloadSources<Result>())
                .client(httpClient)
                .options(downloadParams.downloadOptions)
                .cache(mediaCache)
                .fetch(downloadParams.isFetch)
                .url(downloadParams.downloadInfo.contentLoadUrl)
                .id(downloadParams.downloadInfo.contentId)
                .emitter(emitter)
            emitter.setCancellable { downloadSource.cancel() }
            downloadSource.start()
        }

    @Suppress("Duplicates")
    fun <Result> download(mediaCache: CacheFile, params: DownloadParams<Result>): n_2<DownloadResource<*>> =
        run {
            val isFileExists = u_2.fromCallable { mediaCache.file.exists() }
            val checkForFile = isFileExists
                .flatMapCompletable {
                    // An existing file is kept as is. A missing one is recreated before the
                    // download source starts.
                    return@flatMapCompletable if (it) {
                        b_2.complete()
                    } else {
                        mediaCache.recreateFileAsync()
                    }
                }
                .andThen(createDownloadSource(mediaCache, params))
            checkForFile
        }
}
