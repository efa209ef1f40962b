/*
 * Reads ad-network URLs from experiment settings, probes them through the repository on a
 * background coroutine, and sends an analytics event listing any blocked hosts. start must run
 * before cancel has anything to stop.
 */
package adblocker

import app.analytics4.AnalyticsEventSender
import app.experiments2.ExperimentSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import javax.inject.Inject

class RealAdBlockerAnalyticsController @Inject constructor(
    private val adBlockerAnalyticsRepository: AdBlockerAnalyticsRepository,
    private val experimentHelper: ExperimentSettings,
    private val innerEvents: AnalyticsEventSender
) : AdBlockerAnalyticsController {

    private var job: Job? = null

    override fun start(scope: CoroutineScope) {
        val domains = experimentHelper.adBlockerAnalyticsExperiment
            .adNetworkDomains
            .split(",")
            .filter { url -> url.toHttpUrlOrNull() != null }

        job = scope.launch(Dispatchers.Default) {
            val blockedHosts = adBlockerAnalyticsRepository.getBlockedHosts(domains, this)

            if (blockedHosts.isEmpty()) return@launch

            innerEvents.trackAdBlocked(blockedHosts)
        }
    }

    override fun cancel() {
        job?.cancel()
        job = null
    }

    companion object
}
