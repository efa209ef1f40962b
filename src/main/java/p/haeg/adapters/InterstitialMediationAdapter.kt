/*
 * Interstitial mediation adapter that adds nothing to BaseMediationAdapter.
 */
package p.haeg.adapters

class InterstitialMediationAdapter(mediationParams: MediationParams) :
    BaseMediationAdapter<Any>(mediationParams)
