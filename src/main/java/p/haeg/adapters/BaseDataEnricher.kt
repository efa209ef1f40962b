package p.haeg.adapters

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Runs an enricher's readers off the caller's thread (decoding a creative can be long): the tag's and the HTML's
 * readers are each paired with the part of the ad they read; the results go to the callback together, once both
 * have run.
 */
abstract class BaseDataEnricher(coroutineDispatcher: CoroutineDispatcher) {
    private val scope = CoroutineScope(SupervisorJob() + coroutineDispatcher)

    protected fun enrich(
        params: AdapterRequestParams,
        callback: DataEnricherCallback,
        tag: Pair<EnrichmentSource, () -> String?>,
        html: Pair<EnrichmentSource, () -> String?>,
    ) {
        scope.launch {
            val enriched = listOf(tag, html).associate { (source, read) -> source to read() }
            callback.onEnriched(params, enriched)
        }
    }
}
