/*
 * Starts ad-blocker analytics in a caller-supplied coroutine scope and cancels it.
 */
package adblocker

import kotlinx.coroutines.CoroutineScope

interface AdBlockerAnalyticsController {
    fun start(scope: CoroutineScope)
    fun cancel()
}
