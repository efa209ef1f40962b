package mobi.garlavel.messenger2.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A file attached to a chat message; its type ("img", "gif" or "video") picks the label of the
 * message in the chat list and the way the chat screen shows it.
 */
@Parcelize
class ChatMediaFile(
    val type: String? = null,
    val url: String? = null,
) : Parcelable
