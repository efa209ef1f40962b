/*
 * Toggles a chat's frozen state on the backend. On success it updates the switch, the Chat object
 * and the event bus; on failure it shows a connection error. The view holder must be bound before
 * these callbacks run, and dispose clears pending requests.
 */
package app.chat.settings

import app.chat.backend.ChatUpdatesSubscriber
import app.chat.backend.ChatWampApi
import app.chat.blocked.ChatEventBus
import mobi.garlavel.messenger2.models.Chat
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.disposables.CompositeDisposable

class ChatSettingsPresenter(
    private val chatBackendFacade: ChatWampApi,
    private val chatUpdatesProvider: ChatEventBus
) {

    private val disposables = CompositeDisposable()
    private lateinit var viewHolder: ChatSettingsViewHolder

    fun bindViewHolder(vh: ChatSettingsViewHolder) {
        viewHolder = vh
    }

    fun dispose() {
        disposables.clear()
    }

    fun toggleFrozen(chat: Chat) {
        val oBackendRequest = (if (chat.isFrozen) chatBackendFacade.unfreezeChat(chat.name)
        else chatBackendFacade.freezeChat(chat.name))
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())

        ChatUpdatesSubscriber.subscribe(oBackendRequest, {
            // setFrozen reads the flag before the next line flips it, so the switch and the
            // emitted chat both get the new state.
            viewHolder.setFrozen(!chat.isFrozen)
            chat.isFrozen = !chat.isFrozen
            chatUpdatesProvider.emitChat(chat)
        }, {
            viewHolder.showConnectionError()
        }).addTo(disposables)
    }
}
