/*
 * Implements ChatNavigator by turning each call into a single ScreenRouter.navigateTo, with the
 * screen built by FragmentScreens from the call's arguments. The class holds only the router and
 * keeps no other state. startChat is the one method that reads outside state: it takes the current
 * session's uid from AuthSessionManager at call time and builds the chat name from the two uids.
 */
package app.navigation4

import android.net.Uri
import app.navigation3.FragmentScreens
import app.navigation3.ScreenRouter
import app.chat.text.ChatTextUtils
import auth.AuthSessionManager
import mobi.garlavel.messenger2.models.Chat
import javax.inject.Inject

class ChatNavigatorImpl @Inject constructor(
    private val router: ScreenRouter
) : ChatNavigator {

    override fun openChatAdminPicker(chat: Chat) = router.navigateTo(FragmentScreens.chatAdminPickerScreen(chat))
    override fun openChatList() = router.navigateTo(FragmentScreens.externalScreen())
    /**
     * The argument order changes here: chat comes first, then isOpenChat and isAddingOperators.
     */
    override fun openChatAddingOperators(isOpenChat: Boolean, chat: Chat?, isAddingOperators: Boolean) = router.navigateTo(FragmentScreens.chatUserManagementScreen(chat, isOpenChat, isAddingOperators))
    /**
     * The replace flag is handed to the screen as an argument; it does not select replaceScreen,
     * and navigation is still navigateTo, as in openOpenChats and openChat.
     */
    override fun toCreateGroupChat(isOpenChat: Boolean, replace: Boolean, isFromExplore: Boolean, chat: Chat?) = router.navigateTo(FragmentScreens.createGroupChatScreen(isOpenChat, replace, isFromExplore, chat))
    override fun openCoverViewer(coverUrl: String?, chatTitle: String, chatType: Int) = router.navigateTo(FragmentScreens.coverViewerScreen(coverUrl, chatTitle, chatType))
    override fun openOpenChats(replace: Boolean) = router.navigateTo(FragmentScreens.openChatsScreen(replace))
    override fun openChatPreviewImage(uri: Uri) = router.navigateTo(FragmentScreens.chatPreviewImageScreen(uri))
    override fun openChatMembers(chat: Chat) = router.navigateTo(FragmentScreens.chatMembersScreen(chat))
    override fun openChatOperators(chat: Chat) = router.navigateTo(FragmentScreens.chatOperatorsScreen(chat))

    override fun openChatViewImage(uri: Uri) = router.navigateTo(FragmentScreens.chatViewImageScreen(uri))
    /**
     * chat may be null; the screen then has only chatName and chatTitle, which is how startChat
     * calls it.
     */
    override fun openChat(chat: Chat?, chatName: String?, chatTitle: String?, replace: Boolean) = router.navigateTo(FragmentScreens.chatScreen(chat, chatName, chatTitle, replace))
    override fun openChatSettings(chat: Chat) = router.navigateTo(FragmentScreens.chatMembersScreen(chat))
    override fun openChatInvites() = router.navigateTo(FragmentScreens.chatInvitesScreen())

    override fun openCreateChatLink(isOpenChat: Boolean) = router.navigateTo(FragmentScreens.createChatLinkScreen(isOpenChat))
    override fun openChatPreviewVideo(uri: Uri) = router.navigateTo(FragmentScreens.chatPreviewVideoScreen(uri))

    override fun openChatViewVideo(uri: Uri, isLocal: Boolean) = router.navigateTo(FragmentScreens.chatViewVideoScreen(uri, isLocal))
    override fun openCreateChat() = router.navigateTo(FragmentScreens.createChatScreen())
    override fun openChatProfile(chat: Chat) = router.navigateTo(FragmentScreens.chatSettingsScreen(chat))

    /** The chat is found by name, as a chat link opens it: the direct chat name of the two users. */
    override fun startChat(uid: String, nick: String?) = router.navigateTo(
        FragmentScreens.chatScreen(null, ChatTextUtils.directChatName(AuthSessionManager.getSessionHolder().uid, uid), nick, false)
    )

}
