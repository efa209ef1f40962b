/*
 * Supplies an optional native ad loader, given a source factory and the mediation flag.
 */
package galbetia

import ads.loader.TargetedAdLoaderC
import ads3.BrareRoSourceFactory

interface NativeBidderSource<T : Any> {

    fun getBidder(provider: BrareRoSourceFactory, isMaxMediationEnabled: Boolean) : TargetedAdLoaderC<T>?
}
