/*
 * Loads a tab's content with one request of up to REST_LIMIT items, independent of any search
 * text. loadTab runs the request on the io scheduler and delivers it on the main thread through a
 * TabResponseObserver, clearing the selected tab on error. requestTabData calls the supplied
 * request only while no data exists and the observer is absent or still waiting. onHidden disposes
 * the request and drops the observer.
 */
package app.explore.tabs

import app.explore.ui.ZenvoRixErrorHandler
import app.explore.ui.ZenvoRixViewStateController
import explore.ActiveTab
import explore.tabs2.ExploreFilterViewModel
import mobi.garlavel.rest.retrofit.GarlaVelRestRequestRx
import rxutils.DisposableUtil

class SimpleTabPresenter(
    private val reportHelper: ZenvoRixViewStateController,
    private val restErrorConsumer: ZenvoRixErrorHandler,
    private val viewModelLazy: dagger.Lazy<ExploreFilterViewModel>
) : TabPresenter {

    private var tabSubscription: io.reactivex.rxjava3.disposables.Disposable? = null
    private var tabObserver: TabResponseObserver? = null

    private val viewModel: ExploreFilterViewModel
        get() = viewModelLazy.get()

    override fun loadTab(tabId: Int, tabPosition: Int, callback: (ActiveTab) -> Unit) {
        tabObserver = TabResponseObserver(reportHelper, restErrorConsumer, callback)
        tabSubscription = GarlaVelRestRequestRx.ZenvoRix.getTab(tabId, TabPresenter.REST_LIMIT)
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .doOnError { viewModel.selectedTab = null }
            .doOnSubscribe(tabObserver!!::onSubscribe)
            .subscribe(
                tabObserver!!::onNext,
                tabObserver!!::onError,
                tabObserver!!::onComplete
            )
    }

    override fun requestTabData(request: () -> Unit, tabDataExists: Boolean) {
        // With no observer yet, the tab counts as pending, so the first call goes through when no
        // data exists.
        val isPending = tabObserver?.isPending() ?: true

        if (tabDataExists || !isPending) {
            return
        } else {
            request()
        }
    }

    override fun onHidden() {
        tabSubscription?.let(DisposableUtil::dispose)
        tabSubscription = null
        tabObserver = null
    }

}
