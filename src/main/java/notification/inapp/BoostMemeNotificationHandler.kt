/*
 * Takes raw push data, parses it into a notification and shows it quietly through the dispatcher.
 * It then launches a coroutine that maps the notification's push cause to a boost toast. The toast
 * gets the content id and thumbnail URL before it is shown; any other cause shows no toast.
 */
package notification.inapp

import ads.state.AdStateProvider
import app.callbacks.DataListener
import app.explore.parser.DataParser
import app.toast.ToastMessage
import co.telralio.toast.ToastShowController
import coroutines.createCoroutineScope
import coroutines.launch
import notifications.display.NotificationDispatcher

/**
 * Handles push notifications data.
 * Shows system notifications and toasts.
 */
class BoostMemeNotificationHandler(
        private val dataParser: DataParser,
        private val notificationDisplayer: NotificationDispatcher,
        private val toastShowController: ToastShowController,
        private val coroutinesDispatchersProvider: AdStateProvider
) : DataListener {

    /**
     * The scope runs on whatever dispatcher the provider returns, so the toast work happens there
     * rather than on the caller's thread.
     */
    private val coroutineScope = createCoroutineScope(coroutinesDispatchersProvider.dispatcher())

    override fun handle(data: Map<String, String>) {
        val notification = dataParser.parse(data)
        // The system notification is posted synchronously, before the toast coroutine starts.
        notificationDisplayer.notifyQuietly(notification)

        coroutineScope.launch {
            // A null or unmatched cause gives null, so the apply block and the toast are skipped.
            parseCause(notification.pushCause)?.apply {
                contentId = notification.contentId
                contentUrl = notification.thumbUrl
                toastShowController.show(this)
            }
        }
    }

    /**
     * Matches the raw cause string against each message's type value, e.g. a cause equal to
     * BoostPostError.type picks BoostPostError.
     */
    private fun parseCause(pushCause: String?): ToastMessage? = when (pushCause) {
        ToastMessage.BoostPostSuccess.type -> ToastMessage.BoostPostSuccess
        ToastMessage.BoostPostError.type -> ToastMessage.BoostPostError
        else -> null
    }
}
