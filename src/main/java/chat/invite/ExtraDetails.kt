package chat.invite

import javax.inject.Inject
import app.chat.backend.ChatWampApi
import auth.AuthSessionManager
import io.reactivex.rxjava3.core.Observable

/**
 * The in-app invite notifications: each batch of chats the server pushes to the user's invites
 * topic, less those the user has already answered or closed here.
 */
class ExtraDetails @Inject constructor(
    private val chatBackendFacade: ChatWampApi,
    private val authSessionManager: AuthSessionManager,
) {
    private val dismissedChats = mutableSetOf<String>()

    fun observeNotifications(): Observable<List<InAppInviteNotification>> =
        chatBackendFacade.subscribeInvitesList(authSessionManager.requireSession().uid)
            .map { chats ->
                chats.filter { it.name !in dismissedChats }
                    .map { InAppInviteNotification(it.inviter?.nick.orEmpty(), it.title.orEmpty(), it.name, it.type) }
            }

    fun dismissNotification(chatName: String) {
        dismissedChats.add(chatName)
    }
}
