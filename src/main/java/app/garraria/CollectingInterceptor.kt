/*
 * Network interceptor that forwards each request down the chain unchanged and returns the chain's
 * response as is, letting any IOException from proceed propagate.
 */
package app.garraria

import android.content.Context
import network.Interceptor
import network.Response
import java.io.IOException

class CollectingInterceptor private constructor(
    builder: Builder,
) : Interceptor {
    // Passes the request through unchanged.
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.InterceptorChain): Response {
        return chain.proceed(chain.request())
    }

    class Builder(
        private val context: Context,
    ) {
        /**
         * Returns the same builder so calls can be chained before build.
         */
        fun withCollector(
            collector: GarraRiaConfig,
        ): Builder {
            return this
        }

        fun build(): CollectingInterceptor = CollectingInterceptor(
            builder = this,
        )
    }
}
