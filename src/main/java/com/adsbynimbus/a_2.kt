// The Nimbus SDK's ad manager, which the app calls under the obfuscated name com.adsbynimbus.a_2. Like the rest of
// the SDK core kept in the tree (demand.RequestManager, which it implements), it lives here, not in stubs/: it holds
// the publisher and API keys and makes its requests through RequestManager; called members only.
package com.adsbynimbus

import android.content.Context
import com.adsbynimbus.request.NimbusResponse
import demand.NimbusRequest
import demand.RequestManager

class a_2(private val publisherKey: String, private val apiKey: String) : RequestManager {

    override fun getApiKey(): String = apiKey

    override fun getPublisherKey(): String = publisherKey

    /** Makes the request; the listener hears the response or the error on the main thread. */
    fun <T> c(context: Context, request: NimbusRequest, listener: T)
        where T : NimbusResponse.Listener, T : NimbusError.Listener = makeRequestWithCallback(context, request, listener)
}
