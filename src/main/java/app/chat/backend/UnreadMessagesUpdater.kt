package app.chat.backend

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Keeps the count of unread chat messages for the menu badge and the profile: while updates are
 * enabled and someone listens, it follows [unreadCounts] (the server's count) and tells each
 * listener; screens that show the chats themselves turn it off, and a sign-out resets it to 0.
 */
class UnreadMessagesUpdater(private val unreadCounts: Observable<Int>) {

    interface UnreadCountListener {
        fun onUnreadCountChanged(count: Int)
    }

    private val listeners = LinkedHashSet<UnreadCountListener>()
    private var updates: Disposable? = null

    var count = 0
        private set

    var isEnabled = true
        set(value) {
            field = value
            follow()
        }

    fun setUpdatesEnabled(enabled: Boolean) {
        isEnabled = enabled
    }

    fun addListener(listener: UnreadCountListener) {
        listeners.add(listener)
        listener.onUnreadCountChanged(count)
        follow()
    }

    fun removeListener(listener: UnreadCountListener) {
        listeners.remove(listener)
        follow()
    }

    fun reset() {
        publish(0)
    }

    /**
     * The count as a stream for the menu: the current count first, then each change, for as long
     * as the subscriber stays (it listens like any other listener, so it keeps the updates on).
     */
    fun observeUnreadCount(): Observable<Int> = Observable.create { emitter ->
        val listener = object : UnreadCountListener {
            override fun onUnreadCountChanged(count: Int) = emitter.onNext(count)
        }
        emitter.setCancellable { removeListener(listener) }
        addListener(listener)
    }

    private fun follow() {
        val wanted = isEnabled && listeners.isNotEmpty()
        if (wanted && updates == null) {
            updates = unreadCounts.subscribe(::publish) { updates = null }
        } else if (!wanted) {
            updates?.dispose()
            updates = null
        }
    }

    private fun publish(value: Int) {
        count = value
        listeners.toList().forEach { it.onUnreadCountChanged(value) }
    }
}
