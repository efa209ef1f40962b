/*
 * Mediation adapter with result type Any that adds nothing to its base class.
 */
package p.haeg.adapters

internal class MediationPoller(mediationParams: MediationParams) : BaseMediationAdapter<Any>(
    mediationParams
)
