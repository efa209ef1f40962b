package usermanagement

import android.os.Bundle
import app.chat.backend.ChatCreationResult
import app.chat.backend.ChatType
import app.chat.backend.ChatWampApi
import app.chat.blocked.ChatEventBus
import app.chat.ui.CoverUploader
import app.chat.viewmodel.ChatShareViewModel
import app.deviceid.KeyboardController
import app.messenger.socket.ChatConnectionManager
import app.navigation3.AppFlowCoordinator
import app.presenter.ProgressDialogController
import chat.connection.ConnectionStatusPresenter
import chat.search.SearchChatUsersRepository
import io.reactivex.rxjava3.core.Observable
import java.util.UUID
import mobi.garlavel.messenger2.models.Chat
import mobi.garlavel.messenger2.models.ChatUser

/**
 * The last step of a new group or open chat: the members are picked here, then the chat is made
 * from what the earlier steps left in [createChatViewModel] (title, description, cover, and for an
 * open chat the link name the link step checked), and opened in place of the creation screens (the
 * new chat screen among them, as a direct chat is).
 */
class CreateGroupChatPresenter(
    private val searchChatUsersRepository: SearchChatUsersRepository,
    private val chatBackendFacade: ChatWampApi,
    private val createChatViewModel: ChatShareViewModel,
    private val coverUploader: CoverUploader,
    private val chatUpdatesProvider: ChatEventBus,
    private val rootNavigationController: AppFlowCoordinator,
    chatConnectionManager: ChatConnectionManager,
    connectionStatusPresenter: ConnectionStatusPresenter,
    keyboardController: KeyboardController,
    progressDialogController: ProgressDialogController,
) : UserPickerPresenter<Chat>(chatConnectionManager, connectionStatusPresenter, keyboardController, progressDialogController) {

    private var isOpenChat = false

    override fun readArguments(args: Bundle) {
        isOpenChat = args.getBoolean("ARG_IS_OPEN_CHAT", false)
    }

    override fun loadUsers(query: String): Observable<List<ChatUser>> =
        searchChatUsersRepository.searchUsers(query)

    override fun submit(userIds: List<String>): Observable<ChatCreationResult<Chat>> {
        val imageUri = createChatViewModel.imageUri
        // No cover picked: the chat is made with an empty cover.
        val cover = if (imageUri != null) coverUploader.uploadCover(imageUri) else Observable.just("")
        val type = if (isOpenChat) ChatType.OPEN else ChatType.GROUP
        // An open chat is named by its link; a group chat's name is only an id.
        val chatName = createChatViewModel.description.takeIf { isOpenChat && it.isNotBlank() }
            ?: UUID.randomUUID().toString()
        return cover.take(1).flatMap { coverUrl ->
            chatBackendFacade.createChat(
                type,
                chatName,
                createChatViewModel.text,
                createChatViewModel.title.ifBlank { null },
                coverUrl,
                userIds
            )
        }
    }

    override fun onSubmitted(result: Chat) {
        createChatViewModel.clearAll()
        chatUpdatesProvider.emitChat(result)
        rootNavigationController.backToKeysAndPop("ChatUserManagementFragment", "CreateChatLinkFragment", "CreateGroupChatFragment", "CreateChatFragment")
        rootNavigationController.openChat(result, result.name, result.title, false)
    }
}
