package chat.search

import javax.inject.Inject
import android.app.AlertDialog
import android.content.Context
import co.briroto.x.R
import io.reactivex.rxjava3.core.Observable

/**
 * The questions the chat screens ask before they act on a chat or a member. Each dialog is an
 * Observable of the answer: a confirmation emits true only when confirmed (a cancel just ends
 * it), a choice emits true for the first option and false for the second. Disposing closes it.
 */
class ChatDialogsCreator @Inject constructor(private val context: Context) {

    /** Before a direct chat with [nick] is opened. */
    fun showConfirmationDialog(nick: String?): Observable<Boolean> =
        confirm(context.getString(R.string.chat_dialog_direct_chat, nick.orEmpty()), R.string.chat_dialog_yes)

    fun showRemoveMemberDialog(nick: String?): Observable<Boolean> =
        confirm(context.getString(R.string.chat_dialog_remove_member, nick.orEmpty()), R.string.chat_dialog_remove)

    /** Whether [nick] may become an admin: true or false. */
    fun isUserAllowed(nick: String?): Observable<Boolean> =
        choose(context.getString(R.string.chat_dialog_make_admin, nick.orEmpty()), null, R.string.chat_dialog_yes, R.string.chat_dialog_no)

    /** true: pick the member who runs the chat next; false: delete the chat. */
    fun showLeaveChatDialog(): Observable<Boolean> = choose(
        context.getString(R.string.chat_dialog_leave_title), context.getString(R.string.chat_dialog_leave_message),
        R.string.chat_dialog_leave_choose_admin, R.string.chat_dialog_leave_delete,
    )

    fun showChangeCoverDialog(): Observable<Boolean> =
        confirm(context.getString(R.string.chat_dialog_cover_title), R.string.chat_dialog_cover_change)

    /** Which chat the create-chat screen makes: true a group chat, false an open chat. */
    fun showDialog(): Observable<Boolean> = choose(
        context.getString(R.string.messenger_title_new_chat), null,
        R.string.messenger_chat_sharing_popup_group_chats, R.string.messenger_chat_sharing_popup_open_chats,
    )

    /** How long to mute a chat for, in milliseconds; a cancel just ends it. */
    fun showMuteDurations(): Observable<Long> = Observable.create { emitter ->
        val labels = MUTE_DURATIONS.map { context.getString(it.first) }.toTypedArray()
        val dialog = AlertDialog.Builder(context)
            .setTitle(R.string.messenger_mute_menu_item)
            .setItems(labels) { _, which -> emitter.onNext(MUTE_DURATIONS[which].second); emitter.onComplete() }
            .setOnCancelListener { emitter.onComplete() }
            .show()
        emitter.setCancellable { dialog.dismiss() }
    }

    private fun confirm(title: String, confirmText: Int): Observable<Boolean> = Observable.create { emitter ->
        val dialog = AlertDialog.Builder(context)
            .setTitle(title)
            .setPositiveButton(confirmText) { _, _ -> emitter.onNext(true); emitter.onComplete() }
            .setNegativeButton(R.string.chat_dialog_cancel) { _, _ -> emitter.onComplete() }
            .setOnCancelListener { emitter.onComplete() }
            .show()
        emitter.setCancellable { dialog.dismiss() }
    }

    private fun choose(title: String, message: String?, first: Int, second: Int): Observable<Boolean> = Observable.create { emitter ->
        val dialog = AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(first) { _, _ -> emitter.onNext(true); emitter.onComplete() }
            .setNegativeButton(second) { _, _ -> emitter.onNext(false); emitter.onComplete() }
            .setOnCancelListener { emitter.onComplete() }
            .show()
        emitter.setCancellable { dialog.dismiss() }
    }

    private companion object {
        const val HOUR_MS = 60 * 60 * 1000L
        val MUTE_DURATIONS = listOf(
            R.string.chat_mute_hour to HOUR_MS,
            R.string.chat_mute_8_hours to 8 * HOUR_MS,
            R.string.chat_mute_day to 24 * HOUR_MS,
            R.string.chat_mute_week to 7 * 24 * HOUR_MS,
        )
    }
}
