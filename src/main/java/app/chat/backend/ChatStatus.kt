package app.chat.backend

/**
 * Reads a chat lookup as a yes/no: ChatListRepository.hasPrivateChat asks whether the chat of two
 * users exists, and a lookup that found it is a successful result.
 */
object ChatStatus {

    fun flag(result: ChatCreationResult<*>): Boolean = result.isSuccess
}
