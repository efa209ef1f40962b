package app.startup.timing

import logging.PrivacyLogger

/**
 * Times the splash's hand-over to the next screen: [start] when the splash launches it, [stop]
 * when the splash leaves the foreground, which logs the interval beside the startup stage timers.
 * The splash stops on every onStop, also when it never started the next screen; such a stop, like
 * a second start, changes nothing.
 */
class TimeToStartLogger(clock: Clock = ElapsedClock) {

    private val timer = TimeController(clock, "TIME_TO_START")

    fun start() {
        if (!timer.isRunning) {
            timer.reset()
            timer.start()
        }
    }

    fun stop() {
        if (timer.isRunning) {
            timer.stop()
            PrivacyLogger.tag("AppInit").log("time to start: ${timer.elapsedMillis()} ms")
        }
    }
}
