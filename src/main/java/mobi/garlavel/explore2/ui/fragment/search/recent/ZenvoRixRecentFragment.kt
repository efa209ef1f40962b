package mobi.garlavel.explore2.ui.fragment.search.recent

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.explore.recentsearch.RecentSearchesDelegate
import app.fragment.injection.Injector
import co.`milavia`.bricks.extras.fragment.BaseFragment
import co.briroto.x.R
import obvorio.ObvoRioComponent

/**
 * The recent searches laid over explore's search while its text is empty; the delegate lists
 * them, reopens one on a tap and clears them on request.
 */
class ZenvoRixRecentFragment : BaseFragment() {

    lateinit var recentSearchPresenter: RecentSearchesDelegate

    override fun onCreate(savedInstanceState: Bundle?) {
        ObvoRioComponent.factory()
            .create(Injector.requireActivityComponent(requireActivity()), this)
            .inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.explore_two_recent, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recentSearchPresenter.attach(view, arguments ?: Bundle())
    }

    override fun onDestroyView() {
        recentSearchPresenter.detach()
        super.onDestroyView()
    }
}
