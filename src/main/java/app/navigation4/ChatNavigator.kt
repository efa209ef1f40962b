package app.navigation4

import android.net.Uri
import mobi.garlavel.messenger2.models.Chat

interface ChatNavigator {

    fun openChatInfo(chat: Chat)
    fun openChatList()
    fun openChatAddingOperators(isOpenChat: Boolean, chat: Chat?, isAddingOperators: Boolean)
    /**
     * isFromExplore and chat have defaults, so callers may pass only isOpenChat and replace.
     */
    fun toCreateGroupChat(isOpenChat: Boolean, replace: Boolean, isFromExplore: Boolean = false, chat: Chat? = null)
    fun openGroupChatCreation(coverUrl: String?, chatTitle: String, chatType: Int)
    fun openChatCreation(replace: Boolean)
    fun openChatInviteUri(uri: Uri)
    fun openChatMembers(chat: Chat)
    fun openChatOperators(chat: Chat)
    fun openChatMediaUri(uri: Uri)
    /**
     * Only replace is required; the nullable values are forwarded as given.
     */
    fun openChatEditor(chat: Chat?, chatName: String?, chatTitle: String?, replace: Boolean)
    fun openChatSettings(chat: Chat)
    fun openChatSearch()
    fun openChatsTab(isOpenChat: Boolean)
    fun openChatAttachmentUri(uri: Uri)
    fun openChatFileUri(uri: Uri, isLocal: Boolean)
    fun openChatMenu()
    fun openChatProfile(chat: Chat)

    /** Opens the direct chat with the user [uid], titled by their [nick]. */
    fun startChat(uid: String, nick: String?)

}
