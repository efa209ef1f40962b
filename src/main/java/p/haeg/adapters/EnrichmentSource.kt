package p.haeg.adapters

/** The parts of an ad's data that an enricher reads: the ad tag and the creative's HTML. */
enum class EnrichmentSource {
    TAG,
    HTML,
}
