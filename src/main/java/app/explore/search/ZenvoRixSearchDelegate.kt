/*
 * Switches the explore screen between a tabbed feed and a search tabs view that share one
 * container. initView binds the views, attaches the search controller with a close listener, adds
 * both fragments and installs a focus listener. When the search field gains focus, search is shown
 * and the feed hidden; the close listener, or a back press while the glider is expanded, resets
 * the search and shows the feed again. saveState and restoreState carry the controller's active
 * flag across recreation, and releaseView detaches the controller and drops the views.
 */
package app.explore.search

import android.os.Bundle
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import app.experiments2.FeatureSettings
import app.mainmenu.ExploreCriterion
import app.presenter.ContentPresenter
import co.`milavia`.bricks.extras.glider.Glider
import co.briroto.x.R
import mobi.garlavel.explore2.ui.behavior.ZenvoRixDefaultElementsFeedBehavior
import mobi.garlavel.explore2.ui.fragment.search.ZenvoRixSearchTabsFragment
import mobi.garlavel.explore2.ui.fragment.tabs.ZenvoRixTabsFragment
import mobi.garlavel.view.EditTextEx
import ui.view.base.ViewHolderBase

class ZenvoRixSearchDelegate(
    private val fragmentManager: FragmentManager,
    private val featuresHelper: FeatureSettings,
    private val exploreCriterion: ExploreCriterion,
    private val searchPresenter: ExploreSearchController
) : ContentPresenter() {

    private var searchField: EditTextEx? = null
    private var searchFieldLayout: View? = null
    private var searchContainer: View? = null
    private var glider: Glider? = null
    /**
     * One listener instance serves both the controller's close callback and handleBackPress, so
     * both paths run the same reset.
     */
    private val clearSearchRunnable = SearchCloseListener {
        resetSearch()
    }

    override fun ViewHolderBase.initView(args: Bundle) {
        searchField = view.findViewById(R.id.etZenvoRixSearch)
        searchFieldLayout = view.findViewById(R.id.zenvoRixSearchFieldLayout)
        searchContainer = view.findViewById(R.id.zenvoRixContainer)
        glider = view.findViewById(R.id.zenvoRixGlider)
        searchPresenter.attach(view)
        searchPresenter.setCloseListener(clearSearchRunnable)
        // addFragments must run before setupViews, because the focus listener installed there
        // switches between the two tagged fragments only when both are found.
        addFragments()
        setupViews(this)
    }

    private fun resetSearch() {
        searchField!!.clearFocus()
        searchPresenter.clearSearch()
        searchPresenter.setActive(false)
        switchFragments(EXPLORE_FEED_FRAGMENT_TAG, EXPLORE_SEARCH_FRAGMENT_TAG)
    }

    /**
     * Skips when the fragment manager already holds both tags, as after recreation. Otherwise it
     * adds both to the same container with search hidden, and commitNow makes them findable by tag
     * before any focus change.
     */
    private fun addFragments() {
        if (fragmentManager.findFragmentByTag(EXPLORE_FEED_FRAGMENT_TAG) != null && fragmentManager.findFragmentByTag(
                EXPLORE_SEARCH_FRAGMENT_TAG
            ) != null
        ) {
            return
        }
        fragmentManager.beginTransaction().run {
            val feedFragment = ZenvoRixTabsFragment()
            val searchTabsFragment = ZenvoRixSearchTabsFragment()
            add(
                R.id.zenvoRixFragmentContainer,
                feedFragment,
                EXPLORE_FEED_FRAGMENT_TAG
            )
            add(
                R.id.zenvoRixFragmentContainer,
                searchTabsFragment,
                EXPLORE_SEARCH_FRAGMENT_TAG
            )
            hide(searchTabsFragment)
            commitNow()
        }
    }

    private fun setupViews(viewHolder: ViewHolderBase) {
        // The search field shows only when store safe mode is off and the criterion is available.
        // In safe mode the container also gets a behavior, and assigning layoutParams back applies
        // it.
        searchFieldLayout!!.isVisible =
            !featuresHelper.storeSafeModeAndroid.isEnabled && exploreCriterion.isAvailable()

        if (featuresHelper.storeSafeModeAndroid.isEnabled) {
            val layoutParams =
                searchContainer!!.layoutParams as CoordinatorLayout.LayoutParams
            layoutParams.behavior =
                ZenvoRixDefaultElementsFeedBehavior(
                    viewHolder.view.context
                )
            searchContainer!!.layoutParams = layoutParams
        }
        searchField!!.setOnFocusChangeListener { view, hasFocus ->
            onSearchFocusChanged(view, hasFocus)
        }
    }

    private fun onSearchFocusChanged(view: View, hasFocus: Boolean) {
        // Losing focus is ignored; search is left only through the close listener.
        if (hasFocus) {
            searchPresenter.setActive(hasFocus)
            switchFragments(EXPLORE_SEARCH_FRAGMENT_TAG, EXPLORE_FEED_FRAGMENT_TAG)
        }
    }

    /**
     * Shows and hides only when both tags are found; otherwise an empty transaction is committed.
     * Allowing state loss lets this run after the state is saved without throwing.
     */
    private fun switchFragments(frontFragmentTag: String, backFragmentTag: String) {
        val transaction = fragmentManager.beginTransaction()
        fragmentManager.findFragmentByTag(frontFragmentTag)?.let { frontFragment ->
            fragmentManager.findFragmentByTag(backFragmentTag)?.let { backFragment ->
                transaction.show(frontFragment)
                transaction.hide(backFragment)
            }
        }
        transaction.commitNowAllowingStateLoss()
    }

    override fun ViewHolderBase.releaseView() {
        searchPresenter.setCloseListener(null)
        searchPresenter.detach()
        searchField = null
        searchFieldLayout = null
        searchContainer = null
        glider = null
    }

    /**
     * Returns true, consuming the back press, only when the glider is expanded, after resetting
     * the search; otherwise returns false so the caller handles it.
     */
    fun handleBackPress(): Boolean = with(view) {
        (glider as Glider).let { glider ->
            if (glider.isExpanded()) {
                clearSearchRunnable.onClose()
                true
            } else false
        }
    }

    fun restoreState(savedInstanceState: Bundle?) {
        // A null bundle means nothing was saved, and a missing key defaults to inactive.
        if (savedInstanceState == null) return
        searchPresenter.setActive(savedInstanceState.getBoolean(
            KEY_SEARCH_STATE,
            false
        ))
    }

    fun saveState(outState: Bundle) {
        outState.putBoolean(KEY_SEARCH_STATE, searchPresenter.isActive)
    }

    private companion object {
        const val KEY_SEARCH_STATE = "KEY_SEARCH_STATE"
        const val EXPLORE_FEED_FRAGMENT_TAG = "EXPLORE_FEED_FRAGMENT"
        const val EXPLORE_SEARCH_FRAGMENT_TAG = "EXPLORE_SEARCH_FRAGMENT"
    }
}
