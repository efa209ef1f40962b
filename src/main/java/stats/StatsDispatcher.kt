package stats

import app.startup4.ReadySignal
import javax.inject.Inject

/**
 * Holds stats back until the app has finished starting: a callback given before [ReadySignal] is
 * emitted runs once it is, one given later runs at once.
 */
class StatsDispatcher @Inject constructor() {

    fun dispatch(callback: StatsCallback) {
        ReadySignal.observe().subscribe({ callback.onReady() }, { })
    }
}
