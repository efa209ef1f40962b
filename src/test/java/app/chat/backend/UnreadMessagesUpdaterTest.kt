package app.chat.backend

import io.reactivex.rxjava3.subjects.PublishSubject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The unread-count badge: followed only while enabled and listened to, reset on sign-out. */
class UnreadMessagesUpdaterTest {
    private val server = PublishSubject.create<Int>()
    private val updater = UnreadMessagesUpdater(server)
    private val seen = mutableListOf<Int>()
    private val badge = object : UnreadMessagesUpdater.UnreadCountListener {
        override fun onUnreadCountChanged(count: Int) {
            seen.add(count)
        }
    }

    @Test
    fun aListenerFollowsTheCountOnlyWhileUpdatesAreEnabled() {
        assertFalse(server.hasObservers())
        updater.addListener(badge)
        server.onNext(3)
        updater.setUpdatesEnabled(false) // the chat list is open
        assertFalse(server.hasObservers())
        server.onNext(5)
        updater.isEnabled = true
        server.onNext(4)
        updater.reset()
        assertEquals(listOf(0, 3, 4, 0), seen)
        assertEquals(0, updater.count)
    }

    @Test
    fun theCountIsNotFollowedWithoutListeners() {
        updater.addListener(badge)
        assertTrue(server.hasObservers())
        updater.removeListener(badge)
        assertFalse(server.hasObservers())
    }
}
