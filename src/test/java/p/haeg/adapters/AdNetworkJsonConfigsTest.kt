/*
 * Builds InterstitialJsonConfig and RewardedAdConfig from the same network JSON, which holds one
 * section per format. Each config is expected to read only its own section's obj, data and wv
 * lookups.
 */
package p.haeg.adapters

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test

class AdNetworkJsonConfigsTest {

    @Test
    fun aFormatsConfigReadsOnlyItsOwnSectionOfTheNetworksConfig() {
        val network = JSONObject(
            """{"interstitial":{"obj":{"md":7},"data":{"md":2,"key":"crid","ml":40,"reg":"[a-z0-9]+"},"wv":{"md":3}},
               "rewarded":{"obj":{"md":9}}}"""
        )

        val config = InterstitialJsonConfig(network)

        assertEquals(7, config.objConfig.md)
        assertEquals("crid", config.dataConfig.key)
        assertEquals(40, config.dataConfig.ml)
        assertEquals(3, config.webViewConfig.md)
        assertEquals(9, RewardedAdConfig(network).objConfig.md)
    }
}
