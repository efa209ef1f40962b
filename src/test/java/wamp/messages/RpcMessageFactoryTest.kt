package wamp.messages

import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Test
import region.RegionManager

/** The WAMP HELLO as the chat socket sends it, built from the current flavour's config. */
class RpcMessageFactoryTest {

    @Test
    fun helloJoinsTheFlavourRealmWithTicketAuthAndTheThreeRoles() {
        val hello = JSONArray(RpcMessageFactory(RegionManager()).createHelloMessage())

        assertEquals(1, hello.getInt(0))
        // The build is the xShorts flavour: its config's region tag is the realm, for every region.
        assertEquals("AmericaBPV", hello.getString(1))
        val details = hello.getJSONObject(2)
        assertEquals("[\"ticket\"]", details.getJSONArray("authmethods").toString())
        assertEquals(setOf("publisher", "subscriber", "caller"), details.getJSONObject("roles").keys().asSequence().toSet())
    }
}
