/*
 * Loads one Nimbus bid for a request that each subclass builds. loadAd first waits for
 * SdkInitManager to ready the NIMBUS network, passing a bundle keyed by NimbusInitializer's
 * constants. It then initializes Vungle when an app id is given, and only after that subscribes to
 * the ad request. The ad request sets the OpenRTB user gender, builds the subclass's NimbusRequest
 * and hands it to the manager with a LoadListener. LoadListener turns the callback into either
 * next-and-complete or an error on the emitter.
 */
package nimbus

import android.content.Context
import bundle.ext.createBundle
import com.adsbynimbus.NimbusError
import demand.NimbusRequest
import com.adsbynimbus.request.NimbusResponse
import demand.RequestManager
import demand.VungleDemandProvider
import to.ExtraDetails
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import com.adsbynimbus.openrtb.response.BidResponse
import ads.sdkinit.SdkInitManager

abstract class BaseNimbusAdapter {
    /**
     * Called inside the ad request's create block, so it runs only after SDK and Vungle setup have
     * emitted.
     */
    abstract fun createRequest(): NimbusRequest

    fun loadAd(
        context: Context,
        publisherId: String,
        metaAppId: String?,
        adVisibilityMinPercentage: Int?,
        apiKey: String,
        userSex: String,
        vungleAppId: String?
    ): Observable<BidResponse> {
        // Built lazily: nothing in this block runs until the last concatMap below subscribes to
        // it.
        val adRequest = Observable.create<BidResponse> { emitter ->
            val manager = com.adsbynimbus.a_2(publisherId, apiKey)

            // Any other value, including an empty string, leaves the user data in RequestManager
            // as it was.
            if (userSex == "male" || userSex == "female") {
                val extraDetails = ExtraDetails(gender = userSex)

                RequestManager.setOpenRtbUser(extraDetails)
            }

            val nimbusRequest = createRequest()

            manager.c(context, nimbusRequest, LoadListener(emitter))
        }

        return SdkInitManager.instance
            .ensureSDK(
                SdkInitManager.AdNetwork.NIMBUS,
                createBundle {
                    put(NimbusInitializer.API_KEY, apiKey)
                    put(NimbusInitializer.PUBLISHER_ID, publisherId)
                    // Optional entries are left out when null, so the initializer's reads fall
                    // back to their own defaults.
                    metaAppId?.let { put(NimbusInitializer.META_APP_ID, it) }
                    adVisibilityMinPercentage?.let { putInt(NimbusInitializer.AD_VISIBILITY_MIN_PERCENTAGE, it) }
                }
            )
            .concatMap {
                Observable.fromCallable {
                    if (vungleAppId != null) {
                        VungleDemandProvider.initialize(vungleAppId)
                    }
                }
            }
            .concatMap {
                adRequest
            }
    }

    class LoadListener(private val emitter: ObservableEmitter<BidResponse>) :
        NimbusResponse.Listener, NimbusError.Listener {
        /**
         * Emits the single result then completes, so each load yields at most one BidResponse.
         */
        override fun onResponse(nimbusResponse: NimbusResponse) {
            emitter.onNext(nimbusResponse.bidResponse)
            emitter.onComplete()
        }

        override fun onError(error: NimbusError) {
            emitter.onError(RuntimeException("error= $error"))
        }
    }
}
