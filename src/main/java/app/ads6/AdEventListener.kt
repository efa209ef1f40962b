package app.ads6

/**
 * Callback invoked when an ad event occurs.
 */
interface AdEventListener {
    /**
     * Takes no arguments, so the callback does not receive which event occurred.
     */
    fun onAdEvent()
}
