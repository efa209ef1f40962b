/*
 * An AdsScrollListener2 that ignores both the adapter helper and detach calls.
 */
package ads.scroll

class NoOpAdsAdapterObserver<T : Any> : AdsScrollListener2<T> {

    private var index = 1
    override fun setAdapterHelper(adapterHelper: AdapterHelper<T>) {}
    override fun detach() {}
}
