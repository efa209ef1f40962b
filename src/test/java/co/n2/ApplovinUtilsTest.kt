/*
 * Builds MAX network responses as anonymous objects, each naming its adapter class in its
 * credentials bundle. It then checks what filteredFailedResponses keeps from a waterfall: only
 * failed responses whose adapter class is not CustomAdapterHolder.adapterClassName. A null
 * waterfall gives an empty list.
 */
package co.n2

import android.os.Bundle
import app.adstate.CustomAdapterHolder
import co.`milavia`.bricks.ads.miteza.ApplovinUtils.filteredFailedResponses
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdWaterfallInfo
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxMediatedNetworkInfo
import com.applovin.mediation.MaxNetworkResponseInfo
import com.applovin.mediation.MaxNetworkResponseInfo.AdLoadState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A MAX waterfall's failures, as the app reports them, leave out the app's own FC bidding adapter. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ApplovinUtilsTest {

    /**
     * Only the network name, the load state and the adapter_class credential vary between
     * responses. Bidding, latency and error are the same for all of them.
     */
    private fun response(network: String, state: AdLoadState, adapterClass: String) = object : MaxNetworkResponseInfo {
        override val mediatedNetwork = object : MaxMediatedNetworkInfo { override val name = network }
        override val isBidding = true
        override val latencyMillis = 1L
        override val error: MaxError? = null
        override val adLoadState = state
        override val credentials = Bundle().apply { putString("adapter_class", adapterClass) }
    }

    @Test
    fun failedResponsesLeaveOutTheFcBiddingAdapter() {
        val fcFailed = response("FC", AdLoadState.FAILED_TO_LOAD, CustomAdapterHolder.adapterClassName)
        val otherFailed = response("Other", AdLoadState.FAILED_TO_LOAD, "com.example.OtherAdapter")
        val loaded = response("Loaded", AdLoadState.AD_LOADED, "com.example.LoadedAdapter")
        val waterfall = object : MaxAdWaterfallInfo {
            override val loadedAd: MaxAd? = null
            // The FC failure and the loaded response both sit in the list, so the single result
            // shows that both are dropped.
            override val networkResponses = listOf(fcFailed, loaded, otherFailed)
            override val latencyMillis = 1L
        }

        assertEquals(listOf(otherFailed), waterfall.filteredFailedResponses())
        // Called on a null receiver, which works because filteredFailedResponses is an extension
        // on the nullable type.
        assertTrue((null as MaxAdWaterfallInfo?).filteredFailedResponses().isEmpty())
    }
}
