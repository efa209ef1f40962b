/*
 * Opens a chat straight away for a logged-in user. Otherwise it starts auth and opens the chat
 * only after an OK result. The wait for that result is held in a CompositeDisposable that detach
 * disposes, which drops any pending wait.
 */
package messenger.chat

import android.app.Activity
import android.os.Bundle
import android.view.View
import app.activityresult.ActivityResultDispatcher
import app.chat.blocked.ChatNavigator
import app.chat.blocked.ChatNavigator2
import auth.AuthSessionManager
import mobi.garlavel.messenger2.models.Chat
import rxutil.DisposableUtil
import rx.RxUtils
import io.reactivex.rxjava3.disposables.CompositeDisposable
import ui.view.base.ViewAttachable

class ChatOpenController(
    private val authSessionManager: AuthSessionManager,
    private val chatScreenNavigator: ChatNavigator,
    private val rxActivityResultManager: ActivityResultDispatcher,
    private val messengerNavigator: ChatNavigator2
) : ViewAttachable {

    private var subscriptions = CompositeDisposable()

    override fun attach(view: View, args: Bundle) {
        // A disposed CompositeDisposable disposes anything later added to it, so attach replaces
        // it after a detach.
        if (subscriptions.isDisposed) {
            subscriptions = CompositeDisposable()
        }
    }

    override fun detach() {
        DisposableUtil.dispose(subscriptions)
    }

    /**
     * Request code 1666 is used both to start auth and to match its result. Only the first result
     * counts, so a cancelled auth ends the wait without opening the chat.
     */
    fun openChat(chat: Chat) {
        if (authSessionManager.isLoggedIn()) {
            chatScreenNavigator.openChat(chat, null, null, true)
        } else {
            // Auth is started once the result stream is subscribed; the chat opens on a successful result
            RxUtils.addTo(
                rxActivityResultManager.observeActivityResults(1666)
                    .take(1L)
                    .filter { it.resultCode == Activity.RESULT_OK }
                    .doOnSubscribe { messengerNavigator.startAuth(1666, "open_chat") }
                    .subscribe { chatScreenNavigator.openChat(chat, null, null, true) },
                subscriptions
            )
        }
    }
}
