package mobi.garlavel.messenger2.ui

import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.widget.TextView
import javax.inject.Inject

/**
 * Puts a chat message's text on its row. A delivered message gets its web links tappable (a tap
 * opens the link as the platform opens a URL); a message still being sent shows as plain text.
 * Callers pass the text already filtered for the chat type (MessageLinkFilter).
 */
class ChatMessagesLinksBinder @Inject constructor() {

    fun bindLinks(textView: TextView, text: String) {
        val spannable = SpannableString(text)
        val hasLinks = Linkify.addLinks(spannable, Linkify.WEB_URLS)
        textView.text = spannable
        textView.movementMethod = if (hasLinks) LinkMovementMethod.getInstance() else null
    }

    fun bindText(textView: TextView, text: String) {
        textView.movementMethod = null
        textView.text = text
    }
}
