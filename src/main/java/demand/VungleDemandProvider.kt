/*
 * Connects Vungle to request building: initialize starts the SDK once and registers this object in
 * the shared listeners set, and intercept adds a fresh bid token to each request's user details;
 * initialization results are only logged.
 */
package demand

import ads.core2.LogDispatcher
import ads.core2.application
import android.util.Log
import app.ads4.AdsSdk
import com.vungle.ads.InitializationListener
import com.vungle.ads.VungleAds
import com.vungle.ads.VungleError
import model.ExtraDetails
import request.interceptor.Interceptor
import request.interceptor.InterceptorChanges

object VungleDemandProvider : Interceptor, InitializationListener {

    @JvmStatic
    fun initialize(appId: String, callback: InitializationListener = this) {
        if (!VungleAds.isInitialized()) VungleAds.init(application, appId, callback)
        RequestManager.listeners.add(this)
    }

    override suspend fun intercept(request: NimbusRequest): InterceptorChanges? {
        // A token error propagates as the exception from fetchBidToken; a null token yields no
        // changes.
        return VungleAds.fetchBidToken(application)?.let { token ->
            InterceptorChanges(ExtraDetails.UserDetails(bidToken = token))
        }
    }

    override fun onSuccess() {
        LogDispatcher.log(Log.INFO, "Vungle successfully initialized")
    }

    override fun onError(vungleError: VungleError) {
        LogDispatcher.log(Log.WARN, "Error initializing Vungle: " + vungleError.localizedMessage)
    }
}
