package app.myactivity

import androidx.recyclerview.widget.RecyclerView
import jallalix.ViewHolderListener

/**
 * Taps inside one row of the activity feed ("my news"). The rows report the avatar, the nickname
 * and the content thumbnail apart from the row itself; unless the adapter says otherwise, each of
 * them counts as a tap on the row, which the adapter's item listener resolves by the holder's
 * position.
 */
interface ActivityListener : ViewHolderListener {

    fun onAvatarClick(holder: RecyclerView.ViewHolder) {
        onBind(holder)
    }

    fun onNicknameClick(holder: RecyclerView.ViewHolder) {
        onBind(holder)
    }

    fun onThumbClick(holder: RecyclerView.ViewHolder) {
        onBind(holder)
    }
}
