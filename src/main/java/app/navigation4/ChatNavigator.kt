/*
 * Navigation contract for chat screens: opening, creating and configuring chats and viewing their
 * media. ChatNavigatorImpl answers each call with one ScreenRouter.navigateTo. The Chat parameters
 * of openChat, openChatAddingOperators and toCreateGroupChat are nullable, so callers may omit the
 * chat. toCreateGroupChat's defaults let callers pass only isOpenChat and replace.
 */
package app.navigation4

import android.net.Uri
import mobi.garlavel.messenger2.models.Chat

interface ChatNavigator {

    fun openChatAdminPicker(chat: Chat)
    fun openChatList()
    fun openChatAddingOperators(isOpenChat: Boolean, chat: Chat?, isAddingOperators: Boolean)
    fun toCreateGroupChat(isOpenChat: Boolean, replace: Boolean, isFromExplore: Boolean = false, chat: Chat? = null)
    fun openCoverViewer(coverUrl: String?, chatTitle: String, chatType: Int)
    fun openOpenChats(replace: Boolean)
    fun openChatPreviewImage(uri: Uri)
    fun openChatMembers(chat: Chat)
    fun openChatOperators(chat: Chat)
    fun openChatViewImage(uri: Uri)
    fun openChat(chat: Chat?, chatName: String?, chatTitle: String?, replace: Boolean)
    fun openChatSettings(chat: Chat)
    fun openChatInvites()
    fun openCreateChatLink(isOpenChat: Boolean)
    fun openChatPreviewVideo(uri: Uri)
    fun openChatViewVideo(uri: Uri, isLocal: Boolean)
    fun openCreateChat()
    fun openChatProfile(chat: Chat)

    /** Opens the direct chat with the user [uid], titled by their [nick]. */
    fun startChat(uid: String, nick: String?)

}
