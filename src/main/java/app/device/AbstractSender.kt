package app.device

import org.json.JSONObject

/**
 * A sender of one product's measurements (the ads impression tracker is one): it keeps the
 * product, which callers check before sending, and sends through its dispatcher.
 */
abstract class AbstractSender(
    @JvmField protected val category: Category2,
    private val sender: RequestDispatcher,
) {

    /** Sends [data] as a passive measurement; [listener] hears how it ended. */
    protected fun sendPassive(data: JSONObject, listener: ResponseListener?) {
        sender.dispatch(category, InteractionMode.PASSIVE, data, listener)
    }
}
