/*
 * Loads an explore tab's results for the current search text and runs the search again when the
 * text, content type or sort changes. onStart feeds the combined changes into searchTextSubject.
 * loadTab subscribes to that subject, skips empty queries, records each query, shows progress and
 * switches to the latest request, passing results to a TabResponseObserver. Errors are reported
 * and the stream resubscribes, so later queries still load. requestTabData either pushes the
 * current text into the subject or only records it, and onHidden drops the subscription and the
 * observer.
 */
package app.explore.tabs

import app.explore.ui.ZenvoRixErrorHandler
import app.explore.ui.ZenvoRixViewStateController
import explore.ActiveTab
import explore.tabs2.ExploreFilterViewModel
import mobi.garlavel.rest.retrofit.GarlaVelRestRequestRx
import rxutils.DisposableUtil
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import search.viewmodel.SearchViewModel

class SearchTabPresenter(
    private val searchViewModelLazy: dagger.Lazy<SearchViewModel>,
    private val viewModelLazy: dagger.Lazy<ExploreFilterViewModel>,
    private val reportHelper: ZenvoRixViewStateController,
    private val requestErrorConsumer: ZenvoRixErrorHandler
) : TabPresenter {

    private val searchViewModel: SearchViewModel
        get() = searchViewModelLazy.get()

    private val viewModel: ExploreFilterViewModel
        get() = viewModelLazy.get()

    private val disposables = io.reactivex.rxjava3.disposables.CompositeDisposable()

    private var tabObserver: TabResponseObserver? = null
    private var searchSubscription: io.reactivex.rxjava3.disposables.Disposable? = null
    private val searchTextSubject = PublishSubject.create<String>()

    /**
     * True only when a query was already recorded and it differs from the search box text. For
     * example, a recorded "cat" with "cats" in the box gives true, and a null recorded query gives
     * false.
     */
    private val isQueryChanged: Boolean
        get() = viewModel.query != null && viewModel.query != searchViewModel.searchText

    override fun onStart() {
        searchViewModel.searchTextChanges
            .filter { isQueryChanged }
            .subscribe {
                // A changed query clears both filters, so the new search starts unfiltered.
                viewModel.sort = null
                viewModel.contentType = null
            }
            .addTo(disposables)

        // combineLatest first emits after all three streams have emitted, then on any change,
        // always passing the latest text. subscribe(subject) returns no Disposable, so the
        // subscription is added to disposables through doOnSubscribe.
        Observable.combineLatest(
            searchViewModel.searchTextChanges, viewModel.contentTypeChanges, viewModel.sortChanges
        ) { searchText, _, _ ->
            searchText
        }.doOnSubscribe { it.addTo(disposables) }.subscribe(searchTextSubject)
    }

    override fun onStop() {
        disposables.clear()
    }

    override fun loadTab(tabId: Int, tabPosition: Int, callback: (ActiveTab) -> Unit) {
        tabObserver = TabResponseObserver(reportHelper, requestErrorConsumer, callback)
        searchSubscription?.let(DisposableUtil::dispose)

        // Position 0 requests 3 items, and every other position requests REST_LIMIT (36).
        val memesLimit = if (tabPosition == 0) 3 else TabPresenter.REST_LIMIT

        // The earlier subscription was disposed above, so each loaded tab has one search stream.
        // switchMap drops an in-flight request when a newer query arrives.
        searchSubscription = searchTextSubject.filter { !it.isEmpty() }
            .doOnNext { query ->
                viewModel.query = query
                reportHelper.showProgress()
            }.switchMap { query ->
                GarlaVelRestRequestRx.ZenvoRix.performSearchByTab(
                    tabId, query, memesLimit,
                    null, null, viewModel.contentType, viewModel.sort
                ).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                    .toObservable()
            }.doOnError {
                // Errors reach the observer here because retry resubscribes instead of forwarding
                // them. After resubscribing, the PublishSubject delivers only later queries.
                tabObserver!!.onError(it)
                viewModel.selectedTab = null
            }.retry()
            .subscribe(
                tabObserver!!::onNext,
                { /* onError never be called */ },
                tabObserver!!::onComplete
            )
    }

    override fun requestTabData(request: () -> Unit, tabDataExists: Boolean) {
        request()
        // The current text is pushed when data exists but the query changed, or when no data
        // exists and the observer is absent or still waiting. Otherwise the text is only recorded
        // as the query. && binds tighter than ||: with data and "cat" recorded against "cats"
        // typed, it searches; with matching text, it only records.
        if (tabDataExists && isQueryChanged || !tabDataExists && (tabObserver == null || tabObserver?.isPending() == true)) {
            searchTextSubject.onNext(searchViewModel.searchText)
        } else {
            viewModel.query = searchViewModel.searchText
        }
    }

    override fun onHidden() {
        searchSubscription?.let(DisposableUtil::dispose)
        searchSubscription = null
        tabObserver = null
    }

}
