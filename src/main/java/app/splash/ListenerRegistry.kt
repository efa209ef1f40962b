/*
 * Holds countdown timers and fans activation changes out to all of them: activate resumes each one
 * and deactivate pauses each one.
 */
package app.splash

import javax.inject.Inject
import java.util.concurrent.CopyOnWriteArrayList

class ListenerRegistry @Inject constructor() {
    /**
     * A copy-on-write list lets the forEach loops iterate a snapshot, so adding or clearing during
     * a notification does not throw.
     */
    private val listeners = CopyOnWriteArrayList<CountdownTimer>()

    fun addListeners(vararg listener: CountdownTimer) {
        listeners.addAll(listener)
    }

    fun clearListeners() {
        // Every registered timer gets a pause call before the list is emptied.
        notifyDeactivated()
        listeners.clear()
    }

    fun notifyActivated() {
        listeners.forEach { it.resume() }
    }

    fun notifyDeactivated() {
        listeners.forEach { it.pause() }
    }
}
