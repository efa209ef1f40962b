/*
 * Contract for components that enrich an ad request and report through the given callback.
 */
package p.haeg.adapters

interface DataEnricher {
    fun enrich(params: AdapterRequestParams, dataEnricherCallback: DataEnricherCallback)
}
