/*
 * Rewrites outgoing chat messages for the chat types where AntispamChecker enables antispam and
 * leaves all other messages untouched.
 */
package app.chat.blocked

import javax.inject.Inject
import android.net.Uri
import android.util.Patterns
import app.chat.backend.ChatType
import app.deeplink.DeepLinkRouter

class MessageLinkFilter @Inject constructor(
    private val parser: DeepLinkRouter,
    private val criterion: AntispamChecker,
) {

    fun filterMessage(chatType: ChatType, message: String): String {
        val canApplyAntispam = criterion.isAntispamApplicable(chatType)

        val filteredMessage = when {
            !canApplyAntispam -> message
            else -> filterUnsafeLinks(message)
        }

        return filteredMessage
    }

    // Keeps deep links and replaces every other link with an emoji.
    private fun filterUnsafeLinks(message: String): String {
        val messageLength = message.length
        val matcher = Patterns.WEB_URL.matcher(message)

        var lastIndex = 0
        val builder = StringBuilder()

        while (matcher.find()) {
            val url = matcher.group()
            val urlStartIndex = matcher.start()
            val urlEndIndex = matcher.end()

            val textBeforeUrl = message.substring(lastIndex, urlStartIndex)
            builder.append(textBeforeUrl)

            val canOpenDeepLinkRoute = parser.isDeepLink(Uri.parse(url))
            val newTextInstead = when {
                canOpenDeepLinkRoute -> url
                else -> "\ud83d\ude36"
            }
            builder.append(newTextInstead)

            lastIndex = urlEndIndex
        }

        // This copies the tail after the last URL, or the whole message when no URL matched,
        // because lastIndex then stays 0.
        if (lastIndex != messageLength || lastIndex == 0) {
            val messageEnding = message.substring(lastIndex, messageLength)
            builder.append(messageEnding)
        }

        return builder.toString()
    }

    companion object
}
