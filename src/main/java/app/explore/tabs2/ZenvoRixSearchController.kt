/*
 * Runs a search screen in which text from SearchViewModel flows into queryRelay, and
 * subscribeToSearch turns each non-empty query into a REST search whose result is shown as tabs in
 * a ViewPager2 through ExploreTabsAdapter and a TabLayoutMediator. An empty query clears the tabs,
 * restarts the search subscription and shows a recent-searches fragment instead. Loaded tabs and
 * the validated active tab live in TabsViewModel. Most helpers dereference the views with !!, so
 * they only work between initView and releaseView.
 */
package app.explore.tabs2

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.widget.ViewPager2
import app.activityresult.subscribeObservable
import app.info.ErrorStateView
import app.logging.SoftAssertions
import app.presenter.ContentPresenter
import app.tabs.validation.PagedLayoutValidator
import app.tabs.validation.TabIdValidator
import app.validation.CompositeDataValidator
import app.validation.DeeplinkValidator
import co.briroto.x.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import javax.inject.Provider
import io.reactivex.rxjava3.disposables.Disposable
import explore.Tabs
import explore.deeplink.ZenvoRixSearchTabChange
import explore.tabs.ExploreTabConfigurator
import explore.tabs.ExploreTabsAdapter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import mobi.garlavel.explore2.ui.fragment.search.recent.ZenvoRixRecentFragment
import mobi.garlavel.rest.RequestErrorConsumer
import mobi.garlavel.rest.retrofit.GarlaVelRestRequestRx
import deeplink.DeeplinkNavigator
import rx.DisposableUtil
import io.reactivex.rxjava3.schedulers.Schedulers
import search.viewmodel.SearchViewModel
import search.viewmodel.TabsViewModel
import io.reactivex.rxjava3.subjects.PublishSubject
import ui.view.base.ViewHolderBase

class ZenvoRixSearchController(
    private val fragment: Fragment,
    private val fragmentManager: FragmentManager,
    private val reportHelper: ErrorStateView,
    private val restErrorConsumer: RequestErrorConsumer,
    private val tabsViewModelLazy: Provider<TabsViewModel>,
    private val validator: CompositeDataValidator,
    private val searchViewModelLazy: Provider<SearchViewModel>,
    private val deeplinkNavigator: DeeplinkNavigator
) : ContentPresenter() {

    private var viewPager: ViewPager2? = null
    private var tabLayout: TabLayout? = null
    private var recentContainer: View? = null

    /**
     * Non-null while a search subscription is live, and subscribeToSearch checks it so at most one
     * exists at a time.
     */
    private var searchDisposable: Disposable? = null

    private val tabsViewModel: TabsViewModel get() = tabsViewModelLazy.get()
    private val searchViewModel: SearchViewModel get() = searchViewModelLazy.get()
    /**
     * Throws if called while viewPager is null or before setupViewPager has installed the adapter.
     */
    private val tabsAdapter: ExploreTabsAdapter get() = viewPager!!.adapter as ExploreTabsAdapter

    private var tabLayoutMediator: TabLayoutMediator? = null
    private val tabConfigurator: ExploreTabConfigurator = ExploreTabConfigurator()
    /**
     * Being a PublishSubject it replays nothing, so a query emitted while no search subscription
     * exists is never searched.
     */
    private val queryRelay = PublishSubject.create<String>()

    init {
        // Deeplink validation is swapped for tab id and paged layout checks, which showTabs
        // applies to the active tab's compilation list.
        validator.removeValidatorsOf(DeeplinkValidator::class.java)
        validator.addValidator(TabIdValidator())
        validator.addValidator(PagedLayoutValidator())
    }

    fun onVisibilityChanged(visible: Boolean, hidden: Boolean) {
        // Search is armed only while the screen is shown and no tabs are loaded, and any other
        // state drops the live subscription.
        if (visible && !hidden && tabsViewModel.tabs.isEmpty()) {
            reportHelper.hideReportViews()
            reportHelper.hideReport()
            subscribeToSearch()
        } else {
            disposeSearch()
        }
    }

    override fun ViewHolderBase.initView(args: Bundle) {
        recentContainer = view.findViewById(R.id.zenvoRixRecentContainer)
        tabLayout = view.findViewById(R.id.zenvoRixSearchTabLayout)
        viewPager = view.findViewById(R.id.zenvoRixSearchViewPager)
        reportHelper.bind(view)
        reportHelper.setRetryListener {
            // Retry only writes the current text back to the view model, so any new search depends
            // on what that setter emits into searchTextChanges.
            searchViewModel.searchText = searchViewModel.searchText
        }
        bindErrorConsumers()
        setupViewPager()
        // The pager stays hidden until showTabs has tabs to show.
        viewPager!!.visibility = View.GONE
        // Tabs already held by the view model are shown without a new request.
        if (tabsViewModel.tabs.isNotEmpty()) {
            showTabs(Tabs(tabsViewModel.tabs, tabsViewModel.tabState))
        }
        // Forwards every search text into queryRelay, and the subscription is handed to
        // autoDispose when it starts.
        searchViewModel.searchTextChanges.doOnSubscribe {
            autoDispose(
                it
            )
        }.subscribe(queryRelay)
        // Empty text resets state: the tabs and listener are cleared, a fresh adapter replaces the
        // old pages, and the search subscription is recreated so that the next non-empty query is
        // searched again.
        val viewModelQueryObserver = searchViewModel.searchTextChanges
            .filter { it.isEmpty() }
            .subscribe {
                tabsViewModel.tabs = ArrayList()
                tabsViewModel.listener = null
                setupViewPager()
                disposeSearch()
                subscribeToSearch()
                resetReportState()
                showRecentSearches()
            }
        autoDispose(viewModelQueryObserver)
        // Deeplink tab-change events select a tab by its id.
        val navigationObserver = deeplinkNavigator.navigationObservable.subscribe { event ->
            if (event is ZenvoRixSearchTabChange) {
                selectTab(event.tabId)
            }
        }
        autoDispose(navigationObserver)
    }


    override fun ViewHolderBase.releaseView() {
        // The mediator is detached and the adapter cleared before the view references are nulled,
        // and the helpers using them throw until initView runs again.
        tabLayoutMediator?.detach()
        tabLayoutMediator = null
        viewPager!!.adapter = null
        reportHelper.release()
        recentContainer = null
        tabLayout = null
        viewPager = null
    }

    private fun showRecentSearches() {
        // Removing any existing fragment first keeps a single fragment under TAG_RECENT in the
        // container.
        hideRecentSearches()
        recentContainer!!.visibility = View.VISIBLE
        val recentFragmentTransaction = fragmentManager.beginTransaction()
        recentFragmentTransaction.add(
            R.id.zenvoRixRecentContainer,
            ZenvoRixRecentFragment(),
            TAG_RECENT
        )
        recentFragmentTransaction.commit()
    }

    private fun hideRecentSearches() {
        // With no recent fragment present, the method returns early and leaves the container's
        // visibility unchanged.
        fragmentManager.findFragmentByTag(TAG_RECENT) ?: return
        recentContainer!!.visibility = View.GONE
        val recentFragmentTransaction = fragmentManager.beginTransaction()
        val recentFragment = fragmentManager.findFragmentByTag(TAG_RECENT)
        if (recentFragment != null) {
            recentFragmentTransaction.remove(recentFragment)
        }
        recentFragmentTransaction.commit()
    }

    private fun setupViewPager() {
        // The old mediator is detached before a new adapter is installed, and a new mediator is
        // then attached to that adapter.
        tabLayoutMediator?.detach()
        viewPager!!.offscreenPageLimit = 4
        viewPager!!.adapter = ExploreTabsAdapter(fragment, true)
        tabLayoutMediator =
            TabLayoutMediator(tabLayout!!, viewPager!!, tabConfigurator).also(TabLayoutMediator::attach)
    }

    private fun subscribeToSearch() {
        if (searchDisposable != null) {
            return
        }
        // Only non-empty queries proceed; each one shows progress and hides the pager and recent
        // searches before the request starts.
        searchDisposable = queryRelay.filter { it.isNotEmpty() }
            .doOnNext {
                reportHelper.hideReport()
                reportHelper.hideReportViews()
                reportHelper.showProgress()
                viewPager!!.visibility = View.GONE
                hideRecentSearches()
            }
            .switchMap {
                GarlaVelRestRequestRx.ZenvoRix.performAllSearch(it, 36)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            }
            .doOnError {
                restErrorConsumer.accept(it)
                reportHelper.showReportWithRetry()
            }
            .retry()
            .subscribeObservable({
                                     resetReportState()
                                     showTabs(it.data)
                                 }, {})
    }

    private fun resetReportState() {
        reportHelper.hideProgress()
        reportHelper.hideReport()
        reportHelper.hideReportViews()
    }

    private fun showTabs(tabs: Tabs) {
        if (tabs.tabs.isNotEmpty()) {
            viewPager!!.visibility = View.VISIBLE
            // A copy of the tabs is stored, and the active tab is kept with only those
            // compilations that pass the validators.
            tabsViewModel.tabs = ArrayList(tabs.tabs)
            val validatedActiveTab = tabs.activeTab?.copy(
                compilationList = tabs.activeTab.compilationList
                    .filter(validator::validate)
            )
            tabsViewModel.listener = validatedActiveTab
            tabConfigurator.setTabs(tabs.tabs)
            tabsAdapter.tabs = tabs
            // Active tab selection
            val currentIndex = tabs.tabs.indexOfFirst { it.id == tabs.activeTab?.id }
            if (currentIndex != -1) {
                viewPager!!.setCurrentItem(currentIndex, false)
            }
        } else {
            // An empty result shows the not-found text and leaves the pager hidden.
            reportHelper.setMessage(R.string.feed_content_not_found_error)
            reportHelper.showReportText()
        }
        // Every result ends the search subscription, so later queries wait until
        // onVisibilityChanged or an empty-text reset creates a new one.
        disposeSearch()
    }

    private fun bindErrorConsumers() {
        // These handlers only set the message, which showReportWithRetry in subscribeToSearch then
        // displays.
        restErrorConsumer.setNetErrorConsumer {
            reportHelper.setMessage(R.string.feed_no_internet_error)
        }
        restErrorConsumer.setRestErrorConsumer {
            reportHelper.setMessage(R.string.error_api_response_corrupted)
        }
        restErrorConsumer.setGeneralErrorConsumer {
            reportHelper.setMessage(R.string.general_error)
        }
    }

    private fun selectTab(tabId: Int) {
        // A soft assertion is reported instead of throwing.
        if (tabsViewModel.tabs.isEmpty()) {
            SoftAssertions.fail("Attempt to swipe to tab with empty tabs")
            return
        }
        // For example, tabs with ids 3, 7 and 9 and a tabId of 9 select page 2.
        val currentTabIndex = tabsViewModel.tabs.indexOfFirst { it.id == tabId }
        if (currentTabIndex > -1) {
            viewPager!!.currentItem = currentTabIndex
        } else SoftAssertions.fail("Can't find tab with id $tabId in ${tabsViewModel.tabs.map { it.id }}")
    }

    private fun disposeSearch() {
        DisposableUtil.disposeSafely(searchDisposable)
        // Clearing the field lets the guard in subscribeToSearch create a new subscription.
        searchDisposable = null
    }

    companion object {
        private const val TAG_RECENT = "TAG_RECENT"
    }
}
