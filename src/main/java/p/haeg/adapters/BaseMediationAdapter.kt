package p.haeg.adapters

/**
 * Common base of the handlers built for a mediation's load call: each keeps the [mediationParams] of the call it
 * follows. [T] is the mediation's ad type.
 */
open class BaseMediationAdapter<T>(val mediationParams: MediationParams)
