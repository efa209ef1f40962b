package operators

import app.chat.backend.ChatCreationResult
import app.chat.backend.ChatWampApi
import app.chat.backend.resultFailure
import app.chat.backend.resultValue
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
 * Makes members of a chat its operators (the owner adds them from the operators screen): the
 * chat's plain members, matched by nick on the chat server, registered together, then back to the
 * operators screen.
 */
class OperatorsManagementPresenter(
    chatBackendFacade: ChatWampApi,
    rootNavigationController: AppFlowCoordinator,
    chatConnectionManager: ChatConnectionManager,
    connectionStatusPresenter: ConnectionStatusPresenter,
    keyboardController: KeyboardController,
    progressDialogController: ProgressDialogController,
) : ExistingChatUserPickerPresenter(chatBackendFacade, rootNavigationController, chatConnectionManager, connectionStatusPresenter, keyboardController, progressDialogController) {

    /** Owner and operators are left out: only a plain member can become an operator. */
    override fun loadUsers(query: String): Observable<List<ChatUser>> =
        chatBackendFacade.searchChatMembers(chat.name, null, USERS_LIMIT, query.ifBlank { null })
            .map { result ->
                if (!result.isSuccess) throw resultFailure(result)
                resultValue(result).members.filter { it.role == ROLE_MEMBER }
            }

    override fun submit(userIds: List<String>): Observable<ChatCreationResult<WampMessage.RequestMessage>> =
        chatBackendFacade.registerOperators(chat.name, userIds)

    private companion object {
        const val ROLE_MEMBER = 2
    }
}
