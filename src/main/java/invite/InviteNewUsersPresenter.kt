package invite

import app.chat.backend.ChatCreationResult
import app.chat.backend.ChatWampApi
import app.deviceid.KeyboardController
import app.messenger.socket.ChatConnectionManager
import app.navigation3.AppFlowCoordinator
import app.presenter.ProgressDialogController
import chat.connection.ConnectionStatusPresenter
import io.reactivex.rxjava3.core.Observable
import mobi.garlavel.messenger2.models.ChatUser
import usermanagement.ExistingChatUserPickerPresenter
import wamp.messages.WampMessage

/**
 * Invites more people to an existing chat: the user's contacts who are not in it yet (the chat
 * server leaves the members out), invited together, then back to the screen that opened this one.
 */
class InviteNewUsersPresenter(
    chatBackendFacade: ChatWampApi,
    rootNavigationController: AppFlowCoordinator,
    chatConnectionManager: ChatConnectionManager,
    connectionStatusPresenter: ConnectionStatusPresenter,
    keyboardController: KeyboardController,
    progressDialogController: ProgressDialogController,
) : ExistingChatUserPickerPresenter(chatBackendFacade, rootNavigationController, chatConnectionManager, connectionStatusPresenter, keyboardController, progressDialogController) {

    override fun loadUsers(query: String): Observable<List<ChatUser>> =
        if (query.isBlank()) {
            chatBackendFacade.listContacts(chat.name, USERS_LIMIT)
        } else {
            chatBackendFacade.searchContacts(chat.name, USERS_LIMIT, query)
        }.map { it.users }

    override fun submit(userIds: List<String>): Observable<ChatCreationResult<WampMessage.RequestMessage>> =
        chatBackendFacade.inviteUsers(chat.name, userIds)
}
