/*
 * Hosts the new-chat screen: it builds its own dependency component to inject a flow coordinator
 * and a search presenter, inflates the layout, and keeps the layout's toolbar for the ToolbarHost
 * contract. The presenter gets the view once it exists and is detached in onDestroyView, while the
 * toolbar reference is dropped at the same point. Back presses go to the presenter's search first
 * and then to the coordinator.
 */
package mobi.garlavel.messenger2.ui.createchat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import co.briroto.x.R
import chat.createchat.di.CreateChatComponent
import injection.requireActivityComponent
import javax.inject.Inject
import mobi.garlavel.main.toolbar.NewToolbarFragment
import mobi.garlavel.main.toolbar.ToolbarConfig
import navigation.NavigationIcon
import chat.search.CreateChatPresenter
import app.navigation3.AppFlowCoordinator
import toolbarhost.ToolbarHost

class CreateChatFragment : NewToolbarFragment(), ToolbarHost {

    @Inject
    internal lateinit var rootNavigationController: AppFlowCoordinator
    private var toolbar: Toolbar? = null

    @Inject
    internal lateinit var presenter: CreateChatPresenter

    /**
     * Back is always consumed: an open search is closed first, and only when none is open does the
     * coordinator exit the flow, so the default back handling never runs.
     */
    override fun onBackPressed(): Boolean {
        if (presenter.closeSearchIfOpen()) {
            return true
        }
        rootNavigationController.exit()
        return true
    }

    override fun buildToolbarConfig(): ToolbarConfig.ToolbarBuilder =
        super.buildToolbarConfig().withNavigationIcon(NavigationIcon.BACK).withTitle(getString(R.string.messenger_title_new_chat)).withNavigationIconRes(R.drawable.ic_arrow_left_24)

    override fun getToolbar(): Toolbar? = toolbar

    /**
     * Injection runs before super.onCreate so both injected fields are already set when any later
     * lifecycle callback reads them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        CreateChatComponent.createFactory().create(requireActivity().requireActivityComponent(), requireActivity() as AppCompatActivity)
            .inject(this)

        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_create_chat, container, false)
    }

    override fun onDestroyView() {
        presenter.detach()
        toolbar = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        toolbar = view.findViewById(R.id.toolbar)
        super.onViewCreated(view, savedInstanceState)
        // The fragment's arguments are not forwarded here; the presenter always gets an empty
        // bundle.
        presenter.attach(view, Bundle.EMPTY)
    }

    companion object
}
