package mobi.garlavel.app.features.params

import app.experiments2.ExperimentRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import settings.raw.RawAppSetting

/** The variant an experiment runs is the fetched one only while it is on and not taken over locally. */
class ChatExperimentsTest {

    private fun fetched(name: String, enabled: Boolean, vararg params: Pair<String, Any>) =
        RawAppSetting(name, mutableMapOf(*params), mutableMapOf("enabled" to enabled))

    @Test
    fun newChatsRunTheFetchedVariantWithItsLimitOnlyWhileOn() {
        val chats = NewChatExperiment()
        assertFalse(chats.isExpEnabled)
        assertEquals(100L, chats.maxMembers)

        chats.rawAppSetting = fetched(chats.name, enabled = true, "id" to "B", "max_members" to 20L)
        assertTrue(chats.isExpEnabled)
        assertEquals(20L, chats.maxMembers)

        // Switched off remotely: back to the default variant A, the values stay readable.
        chats.rawAppSetting = fetched(chats.name, enabled = false, "id" to "B", "max_members" to 20L)
        assertFalse(chats.isExpEnabled)
    }

    @Test
    fun anExperimentRegisteredLocallyKeepsItsDefaultVariant() {
        val roas = RoasExperiment()
        roas.rawAppSetting = fetched(roas.name, enabled = true, "id" to "B")
        assertTrue(roas.isExpEnabled)

        ExperimentRegistry.addExperiments(listOf(roas.name))
        assertFalse(roas.isExpEnabled)
    }
}
