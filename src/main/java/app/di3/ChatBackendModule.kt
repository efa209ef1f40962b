/*
 * Picks the chat backend on each injection: ChatBackendImpl when ChatFeatures reports the base
 * feature enabled, LegacyChatBackend otherwise.
 */
package app.di3

import dagger.Module
import dagger.Provides
import app.chat.blocked.ChatFeatures
import app.chat.backend.ChatBackend
import app.chat.backend.ChatBackendImpl
import app.chat.backend.LegacyChatBackend

@Module
class ChatBackendModule {

    @Provides
    fun provideChatBackend(chatCriterion: ChatFeatures): ChatBackend {
        return if (chatCriterion.isBaseEnabled()) {
            ChatBackendImpl()
        } else {
            LegacyChatBackend()
        }
    }
}
