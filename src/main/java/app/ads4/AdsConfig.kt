package app.ads4

/**
 * Global configuration for ads.
 */
internal object AdsConfig {

    /**
     * True unless changed. AdsSdk.isDebug() follows AdsSdk.isDebugEnabled, not this flag.
     */
    @JvmField
    var isEnabled = true

    /**
     * Entries are typed Any.
     */
    @JvmField
    internal var pendingEvents: MutableList<Any> = mutableListOf()
}
