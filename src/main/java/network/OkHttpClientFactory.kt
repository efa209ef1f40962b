package network

import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Makes the app's HTTP clients: every client carries the app's interceptors (error blockers,
 * statistics …); the default one answers within the usual timeouts, the long one waits for slow
 * calls such as marking many items read, and [createClient] adds the HTTP cache when a folder is
 * given (the privacy status is revalidated through it).
 */
class OkHttpClientFactory @JvmOverloads constructor(
    private val interceptors: List<Interceptor> = emptyList(),
    private val cacheDir: File? = null,
) {
    private val cache: Cache? by lazy { cacheDir?.let { Cache(it, CACHE_SIZE) } }

    fun create(): OkHttpClient = createDefaultClient()

    fun createClient(): OkHttpClient = builder(DEFAULT_TIMEOUT_SECONDS).cache(cache).build()

    fun createDefaultClient(): OkHttpClient = builder(DEFAULT_TIMEOUT_SECONDS).build()

    fun createLongClient(): OkHttpClient = builder(LONG_TIMEOUT_SECONDS).build()

    private fun builder(timeoutSeconds: Long): OkHttpClient.Builder = OkHttpClient.Builder()
        .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
        .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
        .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
        .apply { interceptors.forEach { addInterceptor(it) } }

    private companion object {
        const val DEFAULT_TIMEOUT_SECONDS = 30L
        const val LONG_TIMEOUT_SECONDS = 120L
        const val CACHE_SIZE = 10L * 1024 * 1024
    }
}
