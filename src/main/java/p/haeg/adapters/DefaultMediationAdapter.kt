/*
 * Uses the base mediation adapter unchanged, typed over Any.
 */
package p.haeg.adapters

class DefaultMediationAdapter(
    mediationParams: MediationParams
) : BaseMediationAdapter<Any>(
    mediationParams = mediationParams
)
