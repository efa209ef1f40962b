package chat.connection

import android.view.View
import app.messenger.socket.ChatConnectionManager
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable

/**
 * The "connecting…" strip of the chat screens: shown while the chat socket is not joined (state 2),
 * hidden once it is, so a user knows why a chat does not update.
 */
class ConnectionStatusPresenter(private val chatConnectionManager: ChatConnectionManager) {

    private var states: Disposable? = null

    fun bind(view: View) {
        unbind()
        states = chatConnectionManager.observeConnectionState()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { state -> view.visibility = if (state == 2) View.GONE else View.VISIBLE }
    }

    fun unbind() {
        states?.dispose()
        states = null
    }
}
