package app.chatlink

import app.chat.text.ChatTextUtils
import region.RegionManager

/**
 * Checks the link typed for a new open chat before the server is asked whether it is free: the
 * link is the region's chat permalink followed by the chat's name, which needs at least
 * [MIN_LENGTH] Latin letters, digits or underscores.
 */
class ChatLinkVerificator(private val regionManager: RegionManager) {

    enum class Result { EMPTY, INCORRECT_SIZE, INCORRECT_SYMBOLS }

    /** The fixed start of every chat link, which the user cannot remove. */
    fun prefix(): String = ChatTextUtils.buildChatLink("", regionManager.getRegion()?.regionCode)

    /** The chat name typed after the prefix; null when the link does not start with it. */
    fun suggestedName(link: String): String? =
        if (link.startsWith(prefix())) link.substring(prefix().length) else null

    /** Null when the link is valid, otherwise why it is not. */
    fun validate(link: String): Result? {
        val name = suggestedName(link) ?: return Result.EMPTY
        return when {
            name.length < MIN_LENGTH -> Result.INCORRECT_SIZE
            !NAME_PATTERN.matches(name) -> Result.INCORRECT_SYMBOLS
            else -> null
        }
    }

    private companion object {
        const val MIN_LENGTH = 4
        val NAME_PATTERN = Regex("[A-Za-z0-9_]+")
    }
}
