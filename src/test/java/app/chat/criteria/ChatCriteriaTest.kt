/*
 * Sets the new-chats and open-chats experiments to chosen variants and reads ChatEnabledCriterion
 * and ChatFeatures after each change. Both are built on the same ExperimentSettings. Rewriting a
 * raw setting between assertions is therefore seen by the next check without rebuilding either
 * one.
 */
package app.chat.criteria

import app.chat.backend.ChatType
import app.chat.blocked.ChatFeatures
import app.experiments2.ExperimentSettings
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import settings.raw.RawAppSetting

/** The messenger switches: chats need the new-chats experiment, open chats and their uploads the open-chats one. */
class ChatCriteriaTest {
    private val settings = ExperimentSettings()
    private val chats = ChatEnabledCriterion(ExperimentEnabledCriterion(settings), settings)
    private val features = ChatFeatures(settings)

    private fun newChats(id: String, files: Boolean) {
        settings.newChats.rawAppSetting = RawAppSetting(
            "2024_04_02_android_new_chats", mutableMapOf("id" to id, "file_messages" to files), mutableMapOf("enabled" to true)
        )
    }

    private fun openChats(id: String, upload: Boolean) {
        settings.openChats.rawAppSetting = RawAppSetting(
            "2024_04_02_chat_open_chats", mutableMapOf("id" to id, "show_upload_file_button" to upload), mutableMapOf("enabled" to true)
        )
    }

    @Test
    fun openChatsAndTheirUploadsNeedBothExperiments() {
        // Variant A of new chats keeps chats off and keeps direct file sending off, even with
        // files allowed and open chats in B.
        newChats("A", files = true)
        openChats("B", upload = true)
        assertFalse(chats.isEnabled)
        assertFalse(features.canSendFiles(ChatType.DIRECT))

        // New chats in B with files allowed lets direct chats send files. Open chats in A still
        // keep chats off and open-chat uploads off.
        newChats("B", files = true)
        openChats("A", upload = false)
        assertFalse(chats.isEnabled)
        assertTrue(features.canSendFiles(ChatType.DIRECT))
        assertFalse(features.canSendFiles(ChatType.OPEN))

        // With both experiments in B and the upload button on, chats are enabled and open chats
        // can send files.
        openChats("B", upload = true)
        assertTrue(chats.isEnabled)
        assertTrue(features.canSendFiles(ChatType.OPEN))
    }
}
