/*
 * Fixes the base mediation adapter's type argument to Any and adds no behaviour.
 */
package p.haeg.adapters

internal class MediationParamsAdapter(
    mediationParams: MediationParams
) : BaseMediationAdapter<Any>(mediationParams)
