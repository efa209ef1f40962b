/*
 * Checks that Gson maps the server's short JSON keys onto RemoteAdConfig's poller, adapter list,
 * ad data and web view settings. The player setting stays null when its key is absent.
 */
package p.haeg.adapters

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class RemoteAdConfigTest {

    @Test
    fun theServerConfigsShortKeysFillTheAdConfig() {
        val json = """{"adpc":{"md":3,"interval":200,"tries":4},"adapters":["prebid","gam"],
            "ad_data":{"me":"getResponse","keys":["seatbid"],"value":"adm"},"wv":{"md":2}}"""

        // Plain Gson with no type adapters is used, so the short keys have to be mapped on
        // RemoteAdConfig itself.
        val config = Gson().fromJson(json, RemoteAdConfig::class.java)

        assertEquals(200L, config.getPollerConfig()?.interval)
        assertEquals(4, config.getPollerConfig()?.tries)
        assertEquals(3, config.getPollerConfig()?.md)
        assertEquals(listOf("prebid", "gam"), config.getAdapters())
        assertEquals("adm", config.getAdDataConfig()?.value)
        assertEquals(2, config.getWebViewConfig()?.md)
        assertNull(config.getPlayerConfig())
    }
}
