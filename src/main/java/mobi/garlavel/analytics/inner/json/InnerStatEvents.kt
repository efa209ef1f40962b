package mobi.garlavel.analytics.inner.json

/** The batch of inner analytics events posted to the stats endpoint. */
class InnerStatEvents(val events: List<Map<String, Any?>> = emptyList())
