package app.ads4

/**
 * Global configuration for ads.
 */
internal object AdsConfig {

    /**
     * Read by AdsSdk.isDebug(); true unless changed.
     */
    @JvmField
    var isEnabled = true

    /**
     * Entries are typed Any.
     */
    @JvmField
    internal var pendingEvents: MutableList<Any> = mutableListOf()
}
