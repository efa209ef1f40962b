/*
 * Supplies an optional mediation loader, given a source factory and the mediation flag.
 */
package galbetia

import ads.loader.TargetedAdLoaderB
import ads3.BrareRoSourceFactory

interface MediationBidderSource<T : Any> {

    fun getBidder(provider: BrareRoSourceFactory, isMaxMediationEnabled: Boolean) : TargetedAdLoaderB<T>?
}
