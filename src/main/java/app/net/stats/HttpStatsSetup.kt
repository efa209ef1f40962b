/*
 * Builds stats setups that register three trackers on a given OkHttpStatsCollector when
 * constructed. These are the supplied DwhOkHttpStatsTracker, an AnswersOkHttpStatsTracker tagged
 * with a request type, and a RequestsTimeTracker built from the domain provider. The three sealed
 * subclasses differ only in the request type they fix: API, CONTENT or GLIDE. The collector stays
 * reachable afterwards through the public property.
 */
package app.net.stats

import app.connectivity.ConnectivityMonitor
import mobi.garlavel.rest.domain.DomainProvider
import mobi.garlavel.rest.logging.OkHttpStatsCollector
import mobi.garlavel.rest.logging.trackers.AnswersOkHttpStatsTracker
import mobi.garlavel.rest.logging.trackers.DwhOkHttpStatsTracker
import mobi.garlavel.rest.logging.trackers.RequestsTimeTracker

internal sealed class HttpStatsSetup(
    dwhOkHttpStatsTracker: DwhOkHttpStatsTracker,
    connectivityMonitor: ConnectivityMonitor,
    requestType: AnswersOkHttpStatsTracker.RequestType,
    domainProvider: DomainProvider,
    val collector: OkHttpStatsCollector
) {
    /**
     * Runs during construction, so every setup built around the same collector calls
     * registerTracker three more times. The order is dwh, then answers, then request time.
     */
    init {
        collector.registerTracker(dwhOkHttpStatsTracker)
        collector.registerTracker(AnswersOkHttpStatsTracker(requestType, connectivityMonitor))
        collector.registerTracker(RequestsTimeTracker(domainProvider))
    }

    /**
     * Fixes the request type to API and passes every other argument unchanged to the base
     * constructor.
     */
    class ApiStatsSetup(
        dwhOkHttpStatsTracker: DwhOkHttpStatsTracker,
        connectivityMonitor: ConnectivityMonitor,
        domainProvider: DomainProvider,
        collector: OkHttpStatsCollector
    ) : HttpStatsSetup(dwhOkHttpStatsTracker, connectivityMonitor, AnswersOkHttpStatsTracker.RequestType.API, domainProvider, collector)

    class ContentStatsSetup(
        dwhOkHttpStatsTracker: DwhOkHttpStatsTracker,
        connectivityMonitor: ConnectivityMonitor,
        domainProvider: DomainProvider,
        collector: OkHttpStatsCollector
    ) : HttpStatsSetup(dwhOkHttpStatsTracker, connectivityMonitor, AnswersOkHttpStatsTracker.RequestType.CONTENT, domainProvider, collector)

    class GlideStatsSetup(
        dwhOkHttpStatsTracker: DwhOkHttpStatsTracker,
        connectivityMonitor: ConnectivityMonitor,
        domainProvider: DomainProvider,
        collector: OkHttpStatsCollector
    ) : HttpStatsSetup(dwhOkHttpStatsTracker, connectivityMonitor, AnswersOkHttpStatsTracker.RequestType.GLIDE, domainProvider, collector)
}
