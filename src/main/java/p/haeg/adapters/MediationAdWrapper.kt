package p.haeg.adapters

/**
 * Adds nothing to MediationAdBase and fixes its type parameter to Any.
 */
class MediationAdWrapper(mediationParams: MediationParams) : MediationAdBase<Any>(mediationParams)
