/*
 * Drives a tabbed explore screen made of a ViewPager2 and a TabLayout joined by a mediator. Tabs
 * are fetched over REST or restored from TabsViewModel, and an ErrorStateView shows progress,
 * errors and retry. Every step reads the view references with !!, so they are valid only between
 * initView and releaseView. Load failures pass through the RequestErrorConsumer, whose three
 * handlers each set a different message.
 */
package zenvorix.tabs

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.activityresult.subscribeSingle
import app.explore.tabs3.TabsViewModel
import app.info.ErrorStateView
import co.briroto.x.R
import explore.Tabs
import explore.tabs.ExploreTabConfigurator
import explore.tabs.ExploreTabsAdapter
import mobi.garlavel.rest.RequestErrorConsumer
import mobi.garlavel.rest.content.FunCorpRestError
import mobi.garlavel.rest.retrofit.GarlaVelRestRequestRx
import mobi.garlavel.rest.retrofit.RestResponse
import javax.inject.Inject

class ZenvoRixTabsController @Inject constructor(
    private val fragment: Fragment,
    private val reportHelper: ErrorStateView,
    private val restErrorConsumer: RequestErrorConsumer,
    private val viewModelLazy: dagger.Lazy<TabsViewModel>,
    private val validator: app.validation.CompositeDataValidator,
    private val userPageSwipeListener: analytics.ExploreTabsEventsTracker,
) : app.presenter.ContentPresenter() {

    private val tabConfigurator = ExploreTabConfigurator()
    /**
     * Set in initView and cleared in releaseView.
     */
    private var viewPager: androidx.viewpager2.widget.ViewPager2? = null
    private var tabLayout: com.google.android.material.tabs.TabLayout? = null
    private var tabMediator: com.google.android.material.tabs.TabLayoutMediator? = null

    /**
     * startTabsRequest binds the error view and retry before any load, and setupViewPager must
     * install the adapter before onTabsLoaded fills it.
     */
    override fun ui.view.base.ViewHolderBase.initView(args: Bundle) {
        viewPager = view3.findViewById(R.id.zenvoRixViewPager)
        tabLayout = view3.findViewById(R.id.zenvoRixTabLayout)
        startTabsRequest()
        setupErrorConsumers()
        setupViewPager()
        // Tabs already held by the view model are reused together with its tabState, so no request
        // is made.
        if (getViewModel().tabs.isEmpty()) {
            loadTabs()
        } else {
            onTabsLoaded(explore.Tabs(getViewModel().tabs, getViewModel().tabState))
        }
        viewPager!!.registerOnPageChangeCallback(userPageSwipeListener)
    }

    /**
     * The listener and mediator are detached before the adapter and view references are dropped.
     */
    override fun ui.view.base.ViewHolderBase.releaseView() {
        viewPager!!.unregisterOnPageChangeCallback(userPageSwipeListener)
        tabMediator?.detach()
        tabMediator = null
        viewPager!!.adapter = null
        reportHelper.release()
        viewPager = null
        tabLayout = null
    }

    private fun setupErrorConsumers() {
        restErrorConsumer.setNetErrorConsumer { showNoInternetError(it) }
        restErrorConsumer.setRestErrorConsumer { showCorruptedResponseError(it) }
        restErrorConsumer.setGeneralErrorConsumer { showGeneralError(it) }
    }

    /**
     * Throws unless setupViewPager has already installed an ExploreTabsAdapter.
     */
    private fun getTabsAdapter(): ExploreTabsAdapter {
        return viewPager!!.adapter as ExploreTabsAdapter
    }

    private fun getViewModel(): TabsViewModel {
        return viewModelLazy.get()
    }

    private fun showNoInternetError(error: co.`milavia`.bricks.nets.NetError) {
        reportHelper.setMessage(R.string.feed_no_internet_error)
    }

    private fun showCorruptedResponseError(error: FunCorpRestError) {
        reportHelper.setMessage(R.string.error_api_response_corrupted)
    }

    private fun showGeneralError(error: Throwable) {
        reportHelper.setMessage(R.string.general_error)
    }

    /**
     * Requests tabs with argument 36 on the io scheduler and handles results on the main thread;
     * doOnError routes failures to onTabsLoadError.
     */
    private fun loadTabs() {
        autoDispose(
            GarlaVelRestRequestRx.ZenvoRix.getTabs(36)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe { onTabsLoading(it) }
                .doOnError { onTabsLoadError(it) }
                .subscribeSingle(
                    { onTabsResponse(it) },
                    { },
                ),
        )
    }

    /**
     * Hides any earlier report first, so a retry does not show the old error beside the progress.
     */
    private fun onTabsLoading(disposable: io.reactivex.rxjava3.disposables.Disposable) {
        reportHelper.hideReport()
        reportHelper.hideReportViews()
        reportHelper.showProgress()
    }

    /**
     * The cast throws if data is null or is not Tabs.
     */
    private fun onTabsResponse(response: RestResponse<Tabs>) {
        reportHelper.hideProgress()
        reportHelper.hideReport()
        reportHelper.hideReportViews()
        onTabsLoaded(response.data as Tabs)
    }

    /**
     * The report's retry button calls loadTabs again.
     */
    private fun onTabsLoadError(throwable: Throwable) {
        restErrorConsumer.accept(throwable)
        reportHelper.showReportWithRetry()
    }

    /**
     * An empty list shows the not-found text and changes nothing else. Otherwise the view model,
     * configurator and adapter all get the list, and the pager jumps without animation to the tab
     * whose id matches the active tab. With no active tab or no match, the current page stays.
     */
    private fun onTabsLoaded(tabs: Tabs) {
        if (tabs.tabs.isEmpty()) {
            reportHelper.setMessage(R.string.feed_content_not_found_error)
            reportHelper.showReportText()
            return
        }

        // The list is copied, so later changes to tabs.tabs don't reach the view model.
        getViewModel().tabs = ArrayList(tabs.tabs)
        // The active tab keeps only the compilations the validator accepts
        getViewModel().setRouter(tabs.activeTab?.let { activeTab ->
            activeTab.copy(compilationList = activeTab.compilationList.filter { validator.validate(it) })
        })
        tabConfigurator.setTabs(tabs.tabs)
        getTabsAdapter().tabs = tabs

        val tabIndex = tabs.tabs.indexOfFirst { tab ->
            val activeTab = tabs.activeTab
            activeTab != null && tab.id == activeTab.id
        }
        if (tabIndex != -1) {
            viewPager!!.setCurrentItem(tabIndex, false)
        }
    }

    private fun startTabsRequest() {
        reportHelper.bind(view.view3)
        reportHelper.setRetryListener(object : ErrorStateView.RetryListener { override fun onRetry() = loadTabs() })
    }

    /**
     * Keeps up to four pages alive on each side; the mediator is stored so releaseView can detach
     * it.
     */
    private fun setupViewPager() {
        viewPager!!.offscreenPageLimit = 4
        viewPager!!.adapter = ExploreTabsAdapter(fragment)
        tabMediator =
            com.google.android.material.tabs.TabLayoutMediator(tabLayout!!, viewPager!!, tabConfigurator)
        tabMediator!!.attach()
    }

    companion object
}
