package app.di3

import app.chat.blocked.ChatFeatures
import app.chat.backend.ChatBackend
import app.chat.backend.ChatBackendImpl
import app.chat.backend.LegacyChatBackend

class ChatBackendModule {

    fun provideChatBackend(chatCriterion: ChatFeatures): ChatBackend {
        // The flag is read once per call, and the chosen backend is not switched afterwards.
        return if (chatCriterion.isBaseEnabled()) {
            ChatBackendImpl()
        } else {
            LegacyChatBackend()
        }
    }
}
