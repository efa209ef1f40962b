package download

import app.io.decoder.CacheOptions
import app.mediacache.CacheException
import app.mediacache.CacheFile
import app.prefetch.DownloadResource
import app.prefetch.DownloadStatus
import co.`milavia`.bricks.nets.NetError
import co.`milavia`.bricks.nets.http.HttpResultException
import io.reactivex.rxjava3.core.ObservableEmitter
import java.io.FileOutputStream
import java.io.IOException
import net.ErrorResult
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * One media download of the content queue (MediaDownloadFactory): the answer at [url] through the
 * app's OkHttp client into the cache file, told to the emitter step by step as DownloadResources
 * (source known, size known, loaded, processed; or the error). A fetch (the content on screen) is
 * also processed with its options' processor, as GlideDownloadManager's download is; a prefetch
 * only fills the cache. A file the cache already holds whole (the queue restores its final size
 * first) is not loaded again. Written because app.prefetch names it and the tree lacked it.
 */
open class DownloadSources<Result> {

    /** Where the answer came from: the network, OkHttp's cache, or not known yet. */
    enum class Source { NETWORK, CACHE, UNKNOWN }

    private lateinit var client: OkHttpClient
    private lateinit var options: CacheOptions<Result>
    private lateinit var cache: CacheFile
    private lateinit var url: String
    private lateinit var emitter: ObservableEmitter<DownloadResource<*>>
    private var isFetch = false
    private var id: String? = null

    @Volatile
    private var call: Call? = null

    fun client(client: OkHttpClient) = apply { this.client = client }

    fun options(options: CacheOptions<Result>) = apply { this.options = options }

    fun cache(cache: CacheFile) = apply { this.cache = cache }

    fun fetch(isFetch: Boolean) = apply { this.isFetch = isFetch }

    fun url(url: String) = apply { this.url = url }

    fun id(id: String) = apply { this.id = id }

    fun emitter(emitter: ObservableEmitter<DownloadResource<*>>) = apply { this.emitter = emitter }

    /** Cancels the running request; the emitter hears nothing more. */
    fun cancel() {
        call?.cancel()
    }

    /**
     * Runs the download on the caller's thread and completes the emitter. An answer of status 400
     * or more, or a request that failed, ends with an error resource carrying HttpResultException
     * (its ErrorResult); a file that could not be written, with CacheException.
     */
    fun start() {
        val result = ErrorResult<Result>()
        val request = Request.Builder().url(url).apply { options.cacheControl?.let { cacheControl(it) } }.build()
        val newCall = client.newCall(request)
        call = newCall
        try {
            if (cache.isSizeFinal) emit(DownloadResource.sizeKnown(cache.finalSize))
            else newCall.execute().use { response ->
                val source = if (response.cacheResponse != null) Source.CACHE else Source.NETWORK
                emit(DownloadResource.create(DownloadStatus.SOURCE_KNOWN, null, mapOf<String, Any>("HTTP_SOURCE" to source)))
                result.setStatusCode(response.code)
                if (response.code >= 400) {
                    result.setErrorBody(response.body?.string())
                    emit(DownloadResource.fromThrowable(HttpResultException(result)))
                    return
                }
                val body = response.body ?: return
                if (body.contentLength() > 0) {
                    cache.setFinalSize(body.contentLength())
                    emit(DownloadResource.sizeKnown(body.contentLength()))
                }
                writeToCache(body.byteStream())
                // Without a length the file is whole once the body ends (a video item prepares on the size).
                if (body.contentLength() <= 0) {
                    cache.setFinalSize(cache.size)
                    emit(DownloadResource.sizeKnown(cache.size))
                }
            }
            emit(DownloadResource.loadSuccess())
            if (isFetch) {
                emit(DownloadResource.processSuccess(options.processor?.process(cache.file)))
            }
        } catch (e: IOException) {
            if (newCall.isCanceled()) return
            result.setError(NetError(e))
            emit(DownloadResource.fromThrowable(HttpResultException(result)))
        } catch (e: CacheException) {
            emit(DownloadResource.fromThrowable(e))
        } catch (e: Exception) {
            // The processor's failure (a file that does not decode).
            emit(DownloadResource.fromThrowable(e))
        } finally {
            if (!emitter.isDisposed) emitter.onComplete()
        }
    }

    /** Writes the body over the file from its start, adding each piece to the cache file's size. */
    private fun writeToCache(input: java.io.InputStream) {
        cache.setSize(0)
        val output = try {
            FileOutputStream(cache.file)
        } catch (e: IOException) {
            throw CacheException("Content $id: cache file not writable: ${e.message}")
        }
        output.use {
            val buffer = ByteArray(BUFFER_SIZE)
            while (true) {
                val read = input.read(buffer)
                if (read == -1) break
                try {
                    output.write(buffer, 0, read)
                } catch (e: IOException) {
                    throw CacheException("Content $id: cache file write failed: ${e.message}")
                }
                cache.addToSize(read.toLong())
            }
        }
    }

    private fun emit(resource: DownloadResource<*>) {
        if (!emitter.isDisposed) emitter.onNext(resource)
    }

    private companion object {
        const val BUFFER_SIZE = 64 * 1024
    }
}
