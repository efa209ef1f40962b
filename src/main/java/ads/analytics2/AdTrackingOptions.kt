package ads.analytics2

import android.location.Location

/**
 * Provides tracking options for tracking interactions with ads for analytics purposes.
 */
interface AdTrackingOptions {

    /**
     * The timeout in milliseconds; -1 by default.
     */
    val timeoutMs: Long
        get() = -1

    /**
     * True if ad tracking is blocked.
     */
    val isBlocked: Boolean
        get() = false

    /**
     * True if ad tracking is allowed.
     */
    val isAllowed: Boolean
        get() = true

    /**
     * The category in which this advertisement is being requested.
     */
    val category: String
        get() = "other"

    /**
     * True if ads should still be tracked while tracking is blocked.
     */
    val isForced: Boolean
        get() = false

    /**
     * Determines whether or not this given tracking option context should be tracked.
     */
    val isTrackable: Boolean
        get() = (!isBlocked || isForced) && isAllowed

    /**
     * The location to attach to tracked ads, if any.
     */
    val location: Location?
        get() = null

    /**
     * An empty companion lets extension members be declared on it and called as
     * AdTrackingOptions.name.
     */
    companion object
}
