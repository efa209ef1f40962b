/*
 * Sets the interceptor contract: a suspending intercept that returns optional changes. Its
 * onRequest does nothing, and onResponse and onError fall through to NimbusRequest.Listener's
 * defaults.
 */
package request.interceptor

import com.adsbynimbus.NimbusError
import demand.NimbusRequest
import com.adsbynimbus.request.NimbusResponse

interface Interceptor : NimbusRequest.Listener {
    suspend fun intercept(request: NimbusRequest): InterceptorChanges?
    override fun onRequest(request: NimbusRequest) {
    }
    override fun onResponse(nimbusResponse: NimbusResponse) {
        super.onResponse(nimbusResponse)
    }
    override fun onError(error: NimbusError) {
        super.onError(error)
    }
}
