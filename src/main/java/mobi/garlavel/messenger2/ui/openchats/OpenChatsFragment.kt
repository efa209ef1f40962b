/*
 * Hosts the open chats explore screen. Its component is built from the activity component and this
 * fragment, then a layout with its own toolbar is inflated and passed to a search presenter that
 * drives the content. Back presses go to the presenter first and leave the flow only if it
 * declines. When the view goes away, the presenter is detached and the toolbar reference is
 * released.
 */
package mobi.garlavel.messenger2.ui.openchats

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import co.briroto.x.R
import injection.requireActivityComponent
import javax.inject.Inject
import mobi.garlavel.main.toolbar.NewToolbarFragment
import mobi.garlavel.main.toolbar.ToolbarConfig
import app.navigation3.AppFlowCoordinator
import openchats.OpenChatsSearchPresenter
import openchatsdi.OpenChatsComponent
import toolbarhost.ToolbarHost
import navigation.NavigationIcon

class OpenChatsFragment : NewToolbarFragment(), ToolbarHost {
    @Inject
    lateinit var presenter: OpenChatsSearchPresenter

    @Inject
    lateinit var rootNavigationController: AppFlowCoordinator

    private var toolbar: Toolbar? = null

    override fun getToolbar(): Toolbar? = toolbar

    override fun onBackPressed(): Boolean {
        // The presenter gets the first chance to handle back, and the flow is exited only when it
        // returns false. Both branches return true, so the event is always consumed.
        if (presenter.handleBackPress()) {
            return true
        } else {
            rootNavigationController.exit()
            return true
        }
    }

    override fun buildToolbarConfig(): ToolbarConfig.ToolbarBuilder {
        return super.buildToolbarConfig()
            .withNavigationIcon(NavigationIcon.BACK)
            .withTitle(getString(R.string.messenger_open_chat_explore_title))
            .withNavigationIconRes(R.drawable.ic_arrow_left_24)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Built before super.onCreate from the activity's component and this fragment.
        OpenChatsComponent.factory()
            .parent(requireActivity().requireActivityComponent(), requireActivity() as AppCompatActivity)
            .fragment(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_open_chats, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Set before super.onViewCreated so getToolbar returns it during the base class's view
        // setup.
        toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        super.onViewCreated(view, savedInstanceState)
        presenter.attach(view, Bundle.EMPTY)
    }

    override fun onDestroyView() {
        presenter.detach()
        toolbar = null
        super.onDestroyView()
    }

    companion object
}
