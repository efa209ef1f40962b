/*
 * Checks that FraudSensor's enabled flag and client id follow the fetched raw setting. Both return
 * to their defaults when a setting with no client id and enabled false replaces it.
 */
package mobi.garlavel.app.features.params

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import settings.raw.RawAppSetting

class FraudSensorTest {

    @Test
    fun turnsOnAndTakesItsClientIdAsTheFetchedSettingSays() {
        val sensor = FraudSensor()
        assertFalse(sensor.isEnabled)
        assertEquals("000000", sensor.clientId)

        sensor.rawAppSetting = RawAppSetting(
            sensor.name,
            mutableMapOf("client_id" to "c-42"),
            mutableMapOf("enabled" to true)
        )
        assertTrue(sensor.isEnabled)
        assertEquals("c-42", sensor.clientId)

        // The empty params map drops the earlier c-42 as well; the id is not kept from the
        // previous setting.
        sensor.rawAppSetting = RawAppSetting(sensor.name, mutableMapOf(), mutableMapOf("enabled" to false))
        assertFalse(sensor.isEnabled)
        assertEquals("000000", sensor.clientId)
    }
}
