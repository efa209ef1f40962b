package p.haeg.adapters

/**
 * Options an adapter sets up an ad view with. The shared [instance] also keeps the last raw creative data an
 * enricher was given (before decoding), so that what the network sent can be read back as it came.
 */
class AdViewOptions {
    @Volatile
    var lastRawData: String? = null
        private set

    fun process(rawData: String?) {
        if (rawData != null) lastRawData = rawData
    }

    companion object {
        val instance = AdViewOptions()
    }
}
