/*
 * Implements DataEnricher by passing every enrich call straight to a private Base64DataEnricher
 * instance.
 */
package p.haeg.adapters

internal class DataEnricher2 : DataEnricher {
    private val collector = Base64DataEnricher()

    override fun enrich(params: AdapterRequestParams, dataEnricherCallback: DataEnricherCallback) {
        collector.enrich(params, dataEnricherCallback)
    }
}
