/*
 * Hosts the explore tabs screen by injecting a tabs controller, inflating the tabs layout and
 * handing that view to the controller. Injection happens in onCreate, attach runs after the view
 * is created and detach runs when it is destroyed, so the controller's attach/detach pairs follow
 * the view lifecycle and may repeat for one fragment instance.
 */
package mobi.garlavel.explore2.ui.fragment.tabs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.fragment.injection.Injector
import co.`milavia`.bricks.extras.fragment.BaseFragment
import co.briroto.x.R
import explore.tabs.component.ExploreTabsComponent
import zenvorix.tabs.ZenvoRixTabsController
import javax.inject.Inject

class ZenvoRixTabsFragment : BaseFragment() {

    @Inject
    lateinit var presenter: ZenvoRixTabsController

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so presenter is already set when the base class's
        // onCreate runs.
        ExploreTabsComponent
            .create()
            .create(Injector.requireActivityComponent(requireActivity()), this)
            .inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.explore_two_tabs, container, false)
    }

    override fun onDestroyView() {
        // Detaching before super.onDestroyView lets the controller release the view while it still
        // exists.
        presenter.detach()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attach(view)
    }
}
