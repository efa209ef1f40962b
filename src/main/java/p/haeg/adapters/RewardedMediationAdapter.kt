/*
 * Adds nothing to BaseMediationAdapter; it only fixes the type parameter to Any.
 */
package p.haeg.adapters

class RewardedMediationAdapter(mediationParams: MediationParams) : BaseMediationAdapter<Any>(mediationParams)
