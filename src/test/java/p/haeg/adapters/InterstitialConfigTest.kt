/*
 * Checks that InterstitialConfig takes its object lookup, web view lookup and web view poller from
 * the network JSON's "interstitial" section. When that section is absent, fixed defaults are used.
 */
package p.haeg.adapters

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test

class InterstitialConfigTest {

    @Test
    fun theInterstitialSectionGivesTheWebViewLookupAndItsPoller() {
        // The banner section carries a different wv_obj md, so reading the wrong section would
        // show up as 2 instead of 7.
        val network = JSONObject(
            """{"banner":{"wv_obj":{"md":2}},
               "interstitial":{"obj":{"md":4},"wv_obj":{"md":7},"wv_dpc":{"md":3,"interval":250,"tries":20}}}"""
        )

        val config = InterstitialConfig(network)

        assertEquals(4, config.objConfig.md)
        assertEquals(7, config.webView.md)
        assertEquals(3, config.webViewDynamicPoller.md)
        assertEquals(250L, config.webViewDynamicPoller.interval)
        assertEquals(20, config.webViewDynamicPoller.tries)
    }

    @Test
    fun aNetworkWithoutInterstitialSectionGetsTheDefaultLookups() {
        // Only banner exists here, so its md of 2 must not leak in: the web view gets 5 and the
        // poller interval 500 and 10 tries.
        val config = InterstitialConfig(JSONObject("""{"banner":{"wv_obj":{"md":2}}}"""))

        assertEquals(5, config.webView.md)
        assertEquals(500L, config.webViewDynamicPoller.interval)
        assertEquals(10, config.webViewDynamicPoller.tries)
    }
}
