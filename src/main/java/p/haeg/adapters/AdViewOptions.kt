package p.haeg.adapters

/**
 * Options an adapter sets up an ad view with. The enrichers hand the shared [instance] each raw creative before
 * decoding it; nothing in the tree reads it back, so [process] keeps nothing.
 */
class AdViewOptions {
    fun process(rawData: String?) = Unit

    companion object {
        val instance = AdViewOptions()
    }
}
