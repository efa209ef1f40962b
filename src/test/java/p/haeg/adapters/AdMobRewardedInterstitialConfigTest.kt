/*
 * Builds AdMobRewardedInterstitialConfig2 from an AdMob config object and checks that it reads
 * only the rewardedinterstitial section. The top-level tag, whose me is "wrong", must not be
 * picked up. Passing null instead yields each lookup's and poller's default.
 */
package p.haeg.adapters

import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

class AdMobRewardedInterstitialConfigTest {

    @Test
    fun theRewardedInterstitialSectionGivesTheTagObjectAndPollerLookups() {
        // adpc and epdpc are pollers with an interval and a try count, and epdpc is exposed as
        // exoplayerDynamicPoller.
        val admob = JSONObject(
            """{"tag":{"me":"wrong"},
               "rewardedinterstitial":{"tag":{"md":3,"me":"getResponseInfo","keys":["ad","info"],"value":"creative_id"},
                 "obj":{"md":6},"adpc":{"interval":100,"tries":4},"epdpc":{"interval":800,"tries":2}}}"""
        )

        val config = AdMobRewardedInterstitialConfig2(admob)

        assertEquals(AdObjectType.ADMOB_REWARDED_INTERSTITIAL_CID, config.reflectionId)
        assertEquals("getResponseInfo", config.tagDetails.me)
        assertArrayEquals(arrayOf("ad", "info"), config.tagDetails.keys)
        assertEquals("creative_id", config.tagDetails.value)
        assertEquals(6, config.objectDetails.md)
        assertEquals(100L, config.adpcPoller.interval)
        assertEquals(4, config.adpcPoller.tries)
        assertEquals(800L, config.exoplayerDynamicPoller.interval)
    }

    @Test
    fun withoutItsSectionEveryLookupHasItsDefault() {
        // A null config must not throw, and each field falls back to its own default.
        val config = AdMobRewardedInterstitialConfig2(null)

        assertEquals("", config.tagDetails.me)
        assertEquals(5, config.objectDetails.md)
        assertEquals(10, config.adpcPoller.tries)
    }
}
