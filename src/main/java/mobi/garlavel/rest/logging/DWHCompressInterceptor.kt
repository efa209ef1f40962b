/*
 * Compresses the bodies of requests whose URL contains "/events" with Zstd and marks them with a
 * zstd Content-Encoding header, while other requests pass through untouched. intercept swaps in a
 * wrapping body built by zstd. Compression only runs when OkHttp writes that body out, and its
 * timing and sizes are then sent as an analytics event.
 */
package mobi.garlavel.rest.logging

import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsWrapper
import com.github.luben.zstd.Zstd
import app.experiments2.FeatureSettings
import okhttp3.Interceptor
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer
import okio.BufferedSink

class DWHCompressInterceptor(appFeaturesHelper: FeatureSettings) : Interceptor {
    /**
     * Read once at construction, so a changed feature setting only takes effect in a new
     * interceptor.
     */
    private val compressLevelFromFeature = appFeaturesHelper.enableCompressRequest2.compressLevel

    private fun zstd(requestBody: RequestBody?): RequestBody {
        return object : RequestBody() {
            /**
             * The compressed size is unknown until writeTo runs, so the length is reported as
             * unknown (-1).
             */
            override fun contentLength() = -1L

            override fun contentType() = requestBody?.contentType()

            override fun writeTo(sink: BufferedSink) {
                // The whole original body is buffered in memory and compressed in one pass; with a
                // null body an empty array is compressed.
                val buffer = Buffer()
                requestBody?.writeTo(buffer)
                val byteArray = buffer.readByteArray()
                // Timing starts after buffering, so it measures compression alone.
                val timeStart = System.currentTimeMillis()
                // Falls back to level 3 when the configured level is above what Zstd supports
                val compressedByteArray = Zstd.compress(
                    byteArray,
                    (if (compressLevelFromFeature > Zstd.maxCompressionLevel()) {
                        3L
                    } else {
                        compressLevelFromFeature
                    }).toInt()
                )
                AnalyticsWrapper.track(
                    AnalyticsEvent(
                        COMPRESS_EVENT_NAME,
                        {
                            putLong(COMPRESS_TOTAL_TIME, System.currentTimeMillis() - timeStart)
                            putInt(COMPRESS_START_SIZE, byteArray.size)
                            putInt(COMPRESS_END_SIZE, compressedByteArray.size)
                            // The ratio is original size over compressed size, so 1000 bytes
                            // shrinking to 250 gives 4.0.
                            putFloat(
                                COMPRESS_RATIO,
                                byteArray.size.toFloat() / compressedByteArray.size
                            )
                        }
                    )
                )
                sink.write(compressedByteArray)
            }
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Matches anywhere in the full URL text, query included.
        if (request.url.toString().contains("/events")) {
            val compressedRequest = request.newBuilder()
                .header("Content-Encoding", "zstd")
                .method(request.method, zstd(request.body))
                .build()
            return chain.proceed(compressedRequest)
        } else {
            return chain.proceed(chain.request())
        }
    }


    /**
     * Event name and parameter keys of the compression analytics event.
     */
    internal companion object {
        private const val COMPRESS_EVENT_NAME = "compress_event_name"
        private const val COMPRESS_TOTAL_TIME = "compress_total_time"
        private const val COMPRESS_START_SIZE = "compress_start_size"
        private const val COMPRESS_END_SIZE = "compress_end_size"
        private const val COMPRESS_RATIO = "compress_ratio"
    }
}
