/*
 * Turns the Vungle SDK's callback-based bid token lookup into a suspend call that resumes with the
 * token or throws a NimbusError carrying the SDK's message.
 */
package demand

import ads.core2.LogDispatcher
import android.content.Context
import android.util.Log
import com.adsbynimbus.NimbusError
import com.vungle.ads.BidTokenCallback
import com.vungle.ads.VungleAds
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

suspend fun VungleAds.Companion.fetchBidToken(context: Context): String? =
    suspendCancellableCoroutine { continuation ->
        getBiddingToken(context, object : BidTokenCallback {
            override fun onBidTokenCollected(bidToken: String) {
                // The isActive check keeps a cancelled coroutine, or one already resumed, from
                // being resumed again.
                if (continuation.isActive) {
                    continuation.resume(bidToken)
                }
            }

            override fun onBidTokenError(errorMessage: String) {
                LogDispatcher.log(
                    Log.DEBUG,
                    "VungleAds.getBiddingToken() returned error $errorMessage"
                )
                if (continuation.isActive) {
                    // Failures surface as a NETWORK_ERROR with no cause attached.
                    continuation.resumeWithException(
                        NimbusError(
                            NimbusError.ErrorType.NETWORK_ERROR,
                            errorMessage,
                            null,
                        )
                    )
                }
            }
        })
    }
