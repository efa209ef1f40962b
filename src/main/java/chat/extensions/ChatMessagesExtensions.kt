/*
 * Joins two message pages: the argument's messages come first, with up kept from this page and
 * down taken from the argument.
 */
package chat.extensions

import mobi.garlavel.messenger2.models.ChatMessagesResponse

fun ChatMessagesResponse.mergeMessages(response: ChatMessagesResponse): ChatMessagesResponse {
    return ChatMessagesResponse(
            response.messages + messages,
            up,
            response.down
    )
}
