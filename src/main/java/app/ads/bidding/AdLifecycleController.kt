/*
 * Declares the lifecycle callbacks an ad component receives, plus detach.
 */
package app.ads.bidding

interface AdLifecycleController {
    fun onStart(persistentId: Long?)
    fun onResume()
    fun onPause()
    fun onStop(persistentId: Long?)
    fun detach()
}
