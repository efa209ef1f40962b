package p.haeg.adapters

/**
 * Mediation adapter over any ad type; it adds nothing to BaseMediationAdapter.
 */
class MediationAdWrapper(mediationParams: MediationParams) : BaseMediationAdapter<Any>(mediationParams)
