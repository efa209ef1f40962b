package comment.view

import javax.inject.Inject
import android.view.View
import android.widget.TextView

/**
 * Writes a commenter's nick in the colour the nickname colour rules chose for them; a comment
 * whose author is unknown shows no nick.
 */
class NicknameBinder @Inject constructor() {

    fun bind(nickTextView: TextView, nick: String?, color: Int) {
        nickTextView.text = nick.orEmpty()
        nickTextView.setTextColor(color)
        nickTextView.visibility = if (nick.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
