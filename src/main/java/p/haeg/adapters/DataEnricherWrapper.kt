/*
 * Implements DataEnricher by passing each enrich call, with its params and callback unchanged, to
 * a Base64DataEnricher.
 */
package p.haeg.adapters

class DataEnricherWrapper : DataEnricher {

    val delegate = Base64DataEnricher()

    override fun enrich(
        params: AdapterRequestParams,
        dataEnricherCallback: DataEnricherCallback
    ) {
        delegate.enrich(
            params,
            dataEnricherCallback
        )
    }

}
