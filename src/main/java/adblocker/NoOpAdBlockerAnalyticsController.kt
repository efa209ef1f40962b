/*
 * Controller whose start and cancel do nothing, so no probing happens.
 */
package adblocker

import kotlinx.coroutines.CoroutineScope

class NoOpAdBlockerAnalyticsController : AdBlockerAnalyticsController {
    override fun start(scope: CoroutineScope) = Unit
    override fun cancel() = Unit
}
