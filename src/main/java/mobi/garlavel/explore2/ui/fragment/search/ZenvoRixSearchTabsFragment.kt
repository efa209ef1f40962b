package mobi.garlavel.explore2.ui.fragment.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.deviceid.KeyboardController
import app.explore.search2.DaggerExploreSearchComponent
import app.explore.tabs2.ZenvoRixSearchController
import app.fragment.injection.Injector
import co.`milavia`.bricks.extras.fragment.BaseFragment
import co.briroto.x.R
import javax.inject.Inject

/**
 * Explore's search results: the result tabs for the text typed in explore's search field, laid
 * over the explore feed while a search is open (recent searches while the text is empty). The
 * controller runs the search; the keyboard goes away when the screen is hidden.
 */
class ZenvoRixSearchTabsFragment : BaseFragment() {

    @Inject
    lateinit var keyboardController: KeyboardController

    @Inject
    lateinit var searchController: ZenvoRixSearchController

    override fun onCreate(savedInstanceState: Bundle?) {
        DaggerExploreSearchComponent.factory()
            .create(Injector.requireActivityComponent(requireActivity()), this)
            .inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.explore_two_search_tabs, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        searchController.attach(view, arguments ?: Bundle())
    }

    override fun onDestroyView() {
        searchController.detach()
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Shown while it has a view and is not hidden: isVisible still reads the view's old visibility here, as the
        // fragment manager shows or hides the view after this call.
        searchController.onVisibilityChanged(view != null, hidden)
        if (hidden) keyboardController.hideKeyboard(view)
    }
}
