package app.device

/**
 * Runs one measurement of the sensor: asks the server for a session for the product and mode and
 * hands it to the [Callback] once it is there.
 */
interface Tracker {

    fun start(category: Category2, mode: InteractionMode, callback: Callback)

    fun interface Callback {
        fun onReady(session: BatteryInfo)
    }

    /** A session as the server answers it: its id, where to post the data, and the optional data token. */
    class BatteryInfo(val sid: String, val postback: String, val datatoken: String?)
}
