/*
 * Holds a share draft across view rebuilds: text fields, media URIs, the send-as-file flag and the
 * chosen users, all reset together by clearAll.
 */
package app.chat.viewmodel

import android.net.Uri
import androidx.lifecycle.ViewModel
import mobi.garlavel.messenger2.models.ChatUser

class ChatShareViewModel : ViewModel() {
    var text: String = ""
    var title: String = ""
    var description: String = ""
    var imageUri: Uri? = null
    var videoUri: Uri? = null
    var sendAsFile: Boolean = false
    val users: ArrayList<ChatUser> = ArrayList()

    fun hasImageUri(): Boolean = imageUri != null

    /**
     * Only media counts, so a draft with text alone is still empty.
     */
    fun isEmpty(): Boolean = videoUri == null && imageUri == null

    fun clearAll() {
        text = ""
        title = ""
        description = ""
        sendAsFile = false
        imageUri = null
        videoUri = null
        users.clear()
    }
}
