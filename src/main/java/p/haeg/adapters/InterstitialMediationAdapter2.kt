/*
 * Adds nothing to BaseMediationAdapter; it only fixes the type parameter to Any.
 */
package p.haeg.adapters

class InterstitialMediationAdapter2(mediationParams: MediationParams) : BaseMediationAdapter<Any>(mediationParams)
