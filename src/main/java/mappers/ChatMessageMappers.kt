package mappers

import mapper.ChatMapper
import mobi.garlavel.messenger2.cache.entities.ChatMessageEntity
import mobi.garlavel.messenger2.models.ChatMessage

/** The cached row as the message the chat screen shows (a send from this device included). */
fun ChatMessageEntity.toChatMessage(): ChatMessage = ChatMapper.toMessage(this)
