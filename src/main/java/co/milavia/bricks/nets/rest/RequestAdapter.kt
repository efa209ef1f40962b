/*
 * Builds Retrofit services for one backend. The Builder collects the endpoint, the Accept value,
 * header providers, a converter factory and a callback executor. build() wraps the given client,
 * or a new one, with an interceptor that stamps those headers on each request, and hands the
 * resulting Retrofit to RequestAdapter, whose create() makes the service proxies. build() throws
 * IllegalArgumentException when no endpoint was set.
 */
package co.milavia.bricks.nets.rest

import okhttp3.OkHttpClient
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import java.util.concurrent.Executor

/**
 * Builds the app's Retrofit services for one backend: a base URL, the client, the converter and
 * the headers (Accept and every actual header provider) that each request of the service carries.
 */
class RequestAdapter private constructor(private val retrofit: Retrofit) {

    fun <T> create(service: Class<T>): T = retrofit.create(service)

    class Builder {
        private var endpoint: String? = null
        private var acceptHeader: String? = null
        private var converterFactory: Converter.Factory? = null
        private var networkExecutor: Executor? = null
        private var client: OkHttpClient? = null
        private val headerProviders = ArrayList<BasicRequestHeaderProvider>()

        fun setEndpoint(endpoint: String) = apply { this.endpoint = endpoint }

        fun setAcceptHeader(acceptHeader: String) = apply { this.acceptHeader = acceptHeader }

        fun addHeaderProvider(provider: BasicRequestHeaderProvider) = apply { headerProviders.add(provider) }

        fun setConverterFactory(factory: Converter.Factory) = apply { converterFactory = factory }

        fun setNetworkExecutor(executor: Executor?) = apply { networkExecutor = executor }

        /** The client that carries the requests; the headers are added on a copy of it. */
        fun setRequestExecutor(client: OkHttpClient) = apply { this.client = client }

        fun build(): RequestAdapter {
            val accept = acceptHeader
            // The list is copied here, so providers added after build() do not reach an adapter
            // that is already built.
            val providers = headerProviders.toList()
            // newBuilder keeps the given client's settings and puts the interceptor only on the
            // copy, not on the passed client.
            val httpClient = (client ?: OkHttpClient()).newBuilder()
                .addInterceptor { chain ->
                    val request = chain.request().newBuilder()
                    if (accept != null) request.header("Accept", accept)
                    for (provider in providers) {
                        if (!provider.isActual()) continue
                        // A provider that is not actual, or whose value is null, adds nothing.
                        // header() replaces a header of the same name, so the last such provider
                        // wins, even over Accept.
                        val value = provider.getValue() ?: continue
                        request.header(provider.getName(), value)
                    }
                    chain.proceed(request.build())
                }
                .build()
            // With createSynchronous, RxJava streams run the call on the thread that subscribes.
            val builder = Retrofit.Builder()
                .baseUrl(requireNotNull(endpoint) { "endpoint is not set" })
                .client(httpClient)
                .addCallAdapterFactory(RxJava3CallAdapterFactory.createSynchronous())
            converterFactory?.let { builder.addConverterFactory(it) }
            // Runs the Callback methods of enqueued calls; without it Retrofit uses its platform
            // default.
            networkExecutor?.let { builder.callbackExecutor(it) }
            return RequestAdapter(builder.build())
        }
    }
}
