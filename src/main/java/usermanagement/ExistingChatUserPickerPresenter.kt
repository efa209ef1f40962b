package usermanagement

import android.os.Bundle
import app.androidutil.AndroidVersion
import app.chat.backend.ChatWampApi
import app.deviceid.KeyboardController
import app.messenger.socket.ChatConnectionManager
import app.navigation3.AppFlowCoordinator
import app.presenter.ProgressDialogController
import chat.connection.ConnectionStatusPresenter
import mobi.garlavel.messenger2.models.Chat
import wamp.messages.WampMessage

/**
 * The modes that work on a chat that already exists (inviting users, adding operators): the chat
 * comes in the screen's arguments, and once the request is done the screen goes back to where it
 * was opened from.
 */
abstract class ExistingChatUserPickerPresenter(
    protected val chatBackendFacade: ChatWampApi,
    private val rootNavigationController: AppFlowCoordinator,
    chatConnectionManager: ChatConnectionManager,
    connectionStatusPresenter: ConnectionStatusPresenter,
    keyboardController: KeyboardController,
    progressDialogController: ProgressDialogController,
) : UserPickerPresenter<WampMessage.RequestMessage>(chatConnectionManager, connectionStatusPresenter, keyboardController, progressDialogController) {

    protected lateinit var chat: Chat
        private set

    override fun readArguments(args: Bundle) {
        chat = if (AndroidVersion.isAndroid13OrHigher()) {
            args.getParcelable("PARAM_CHAT", Chat::class.java)!!
        } else {
            @Suppress("DEPRECATION")
            args.getParcelable("PARAM_CHAT")!!
        }
    }

    override fun onSubmitted(result: WampMessage.RequestMessage) {
        rootNavigationController.backToKeysAndPop("ChatUserManagementFragment")
    }
}
