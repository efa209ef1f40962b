/*
 * Passes the bid resolvers AdNetworkParams that pair mediator data, carrying the format and
 * mediation unit, with an InAppBidding source. NimbusResponseResolver and InAppBiddingHelper are
 * each expected to look up the bid by that format and unit. Both return null when the unit differs
 * or there is no bidding source. The Nimbus resolver also rejects a stored object that is not a
 * NimbusResponse.
 */
package p.haeg.adapters

import com.adsbynimbus.openrtb.response.BidResponse
import com.adsbynimbus.request.NimbusResponse
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.quanofen.inappbidding.InAppBidding
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class BidResolversTest {

    /** The app's bidding: each SDK's won bid kept by format and mediation ad unit. */
    private class AppBids(private val bids: Map<Pair<AdFormat, String?>, Any>) : InAppBidding {
        /**
         * No Amazon bid is ever present. The Prebid and Nimbus lookups read the same map, so one
         * stored object answers both.
         */
        override fun getAmazonObject(adFormat: AdFormat, mediationAdUnitId: String?) = null
        override fun getPrebidObject(adFormat: AdFormat, mediationAdUnitId: String?) = bids[adFormat to mediationAdUnitId]
        override fun getNimbusObject(adFormat: AdFormat, mediationAdUnitId: String?) = bids[adFormat to mediationAdUnitId]
    }

    private fun paramsFor(unit: String, bidding: InAppBidding?) =
        AdNetworkParams(MediatorExtraData(AdSdk.MAX, Any(), AdFormat.BANNER, unit), bidding)

    @Test
    fun theAdaptersFindTheBidThatWonTheirAdsFormatAndUnit() {
        val nimbus = NimbusResponse(BidResponse("static", "bid-1", "creative-1"))
        val bidding = AppBids(mapOf((AdFormat.BANNER to "banner_unit") to nimbus))

        assertSame(nimbus, NimbusResponseResolver.resolveNimbus(paramsFor("banner_unit", bidding)))
        assertSame(nimbus, InAppBiddingHelper.resolvePrebidObject(paramsFor("banner_unit", bidding)))
        assertNull(NimbusResponseResolver.resolveNimbus(paramsFor("other_unit", bidding)))
        assertNull(InAppBiddingHelper.resolvePrebidObject(paramsFor("banner_unit", null)))
    }

    @Test
    fun aBidOfAnotherSdkIsNotTakenForANimbusOne() {
        // A plain Any in that slot is not a NimbusResponse, so the resolver returns null for it.
        val bidding = AppBids(mapOf((AdFormat.BANNER to "banner_unit") to Any()))

        assertNull(NimbusResponseResolver.resolveNimbus(paramsFor("banner_unit", bidding)))
    }
}
