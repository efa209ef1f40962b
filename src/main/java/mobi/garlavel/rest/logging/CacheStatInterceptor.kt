package mobi.garlavel.rest.logging

import okhttp3.Interceptor
import okhttp3.Response

class CacheStatInterceptor(private val eventListenerEx: EventListenerEx) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        // A response without a network response was served from the cache
        val cached = response.networkResponse == null
        // Reported only after proceed returns, so a call that throws is never reported.
        eventListenerEx.responseCache(chain.call(), cached)
        return response
    }
}
