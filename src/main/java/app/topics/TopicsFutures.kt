/*
 * Exposes the Topics API's suspending getTopics as a Guava ListenableFuture, and from builds an
 * implementation only when a TopicsManager can be obtained for the context.
 */
package app.topics

import android.content.Context
import androidx.privacysandbox.ads.adservices.topics.GetTopicsRequest
import androidx.privacysandbox.ads.adservices.topics.GetTopicsResponse
import androidx.privacysandbox.ads.adservices.topics.TopicsManager
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.Dispatchers
import q7.c

internal abstract class TopicsFutures {

    abstract fun getTopics(request: GetTopicsRequest): ListenableFuture<GetTopicsResponse>

    /**
     * Keeps the manager obtained in from and sends every request to it.
     */
    private class Api33TopicsFuturesImpl(private val topicsManager: TopicsManager) : TopicsFutures() {

        override fun getTopics(request: GetTopicsRequest): ListenableFuture<GetTopicsResponse> {
            // Each call makes a new main-dispatcher scope, so the request coroutine starts on the
            // main thread.
            val scope = CoroutineScope(Dispatchers.Main)
            return scope.async { topicsManager.getTopics(request) }.c()
        }
    }

    companion object {
        @JvmStatic
        fun from(context: Context): TopicsFutures? {
            val androidXTopicsManager = TopicsManager.obtain(context)
            // A null manager yields null, so callers must handle having no TopicsFutures.
            return if (androidXTopicsManager != null) Api33TopicsFuturesImpl(androidXTopicsManager) else null
        }
    }
}
