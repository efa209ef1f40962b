package app.chat.settings

import analytics2.AnalyticsChatTracker
import app.chat.backend.ChatWampApi
import app.chat.blocked.ChatEventBus
import app.chat.text.ChatTextUtils
import chat.extensions.isMuted
import chat.search.ChatDialogsCreator
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import mobi.garlavel.messenger2.models.Chat

/**
 * The notifications switch of the chat settings: a muted chat is unmuted at once, otherwise the
 * user picks how long to mute it, as in the chat list's menu. The switch, the chat and the event
 * bus take the new state only once the server has it.
 */
class ChatSettingsMuteController(
    private val chatBackendFacade: ChatWampApi,
    private val chatDialogsCreator: ChatDialogsCreator,
    private val chatUpdatesProvider: ChatEventBus,
    private val chatAnalyticsManager: AnalyticsChatTracker
) {

    private val disposables = CompositeDisposable()
    private lateinit var viewHolder: ChatSettingsViewHolder

    fun bindViewHolder(vh: ChatSettingsViewHolder) {
        viewHolder = vh
    }

    fun dispose() {
        disposables.clear()
    }

    fun toggleMute(chat: Chat) {
        val request = if (chat.isMuted) {
            chatBackendFacade.unmuteChat(chat.name).map { UNMUTED }
        } else {
            chatDialogsCreator.showMuteDurations().switchMap { muteForMs ->
                chatBackendFacade.muteChat(chat.name, ChatTextUtils.toMuteDuration(muteForMs)).map { muteForMs }
            }
        }
        request
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ muteForMs ->
                chat.mutedUntil = if (muteForMs == UNMUTED) null else ChatTextUtils.toMuteDuration(muteForMs)
                if (muteForMs != UNMUTED) chatAnalyticsManager.trackMuteChanged(chat.name, chat.type, muteForMs)
                viewHolder.setMuted(chat.isMuted)
                chatUpdatesProvider.emitChat(chat)
            }, {
                // The switch goes back to the state the chat still has.
                viewHolder.setMuted(chat.isMuted)
                viewHolder.showConnectionError()
            })
            .addTo(disposables)
    }

    private companion object {
        const val UNMUTED = -1L
    }
}
