package app.ads6

import android.app.Activity

/**
 * Binds an ad surface to an [Activity] and manages [AdEventListener] registrations.
 */
interface AdHost {
    fun attach(activity: Activity)
    fun detach()
    fun isAttached(): Boolean
    /**
     * Listeners are added and removed by the AdEventListener instance passed in.
     */
    fun addListener(listener: AdEventListener)
    fun removeListener(listener: AdEventListener)
}
