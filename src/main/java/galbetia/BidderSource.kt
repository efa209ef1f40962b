/*
 * Supplies an optional targeted ad loader from a source factory.
 */
package galbetia

import ads.loader.TargetedAdLoader
import ads3.BrareRoSourceFactory

interface BidderSource<T : Any> {

    fun getBidder(provider: BrareRoSourceFactory) : TargetedAdLoader<T>?
}
