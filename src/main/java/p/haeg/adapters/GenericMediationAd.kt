/*
 * Reuses the base mediation adapter unchanged, with Any as the ad type.
 */
package p.haeg.adapters

class GenericMediationAd(mediationParams: MediationParams) : BaseMediationAdapter<Any>(
    mediationParams
)
