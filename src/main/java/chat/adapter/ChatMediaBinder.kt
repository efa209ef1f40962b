package chat.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import co.briroto.x.R
import com.bumptech.glide.Glide
import mobi.garlavel.messenger2.models.ChatMediaFile
import javax.inject.Inject

/**
 * Fills the body of a file message row: the picture or video frame of its first file, or its
 * text. A message past the chat's time limit shows dimmed and no longer opens.
 */
class ChatMediaBinder @Inject constructor() {

    fun bindMedia(contentView: View, file: ChatMediaFile, isExpired: Boolean) {
        val image = contentView.findViewById<ImageView>(R.id.ivChatMedia) ?: return
        image.alpha = if (isExpired) EXPIRED_ALPHA else 1f
        Glide.with(image).load(file.url).into(image)
    }

    /**
     * Returns whether a tap on the body should open the message: not when it is expired, nor when
     * its text holds links or mentions, which take their own taps.
     */
    fun bindText(view: View?, text: String?, links: List<String>, mentions: List<String>, isExpired: Boolean): Boolean {
        val textView = view?.findViewById<TextView>(R.id.tvMessageText) ?: return false
        textView.text = text.orEmpty()
        textView.alpha = if (isExpired) EXPIRED_ALPHA else 1f
        return !isExpired && links.isEmpty() && mentions.isEmpty()
    }

    private companion object {
        const val EXPIRED_ALPHA = 0.5f
    }
}
