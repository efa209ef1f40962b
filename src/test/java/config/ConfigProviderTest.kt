/*
 * Checks that ConfigProviderImpl's stateFlow starts false and reports true after
 * setDialogShown(true), while EmptyConfigProvider's flow completes without any value even after
 * that call.
 */
package config

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/** The survey sheet flag the feed's survey item follows. */
class ConfigProviderTest {

    @Test
    fun theFlagFollowsTheSheetAndStaysSilentWhenSurveysAreOff() = runBlocking {
        val enabled: ConfigProvider = ConfigProviderImpl()
        assertEquals(false, enabled.stateFlow().first())
        enabled.setDialogShown(true)
        assertEquals(true, enabled.stateFlow().first())

        val disabled: ConfigProvider = EmptyConfigProvider()
        disabled.setDialogShown(true)
        assertEquals(emptyList<Boolean>(), disabled.stateFlow().toList())
    }
}
