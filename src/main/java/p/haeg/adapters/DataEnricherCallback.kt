package p.haeg.adapters

/** Receives what a [DataEnricher] made readable of an ad's data, by the part of the ad it came from. */
fun interface DataEnricherCallback {
    fun onEnriched(params: AdapterRequestParams, enriched: Map<EnrichmentSource, String?>)
}
