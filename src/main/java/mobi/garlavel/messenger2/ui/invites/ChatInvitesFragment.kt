/*
 * Shows the chat invite requests screen. It injects a presenter and a flow coordinator, inflates a
 * layout that has its own toolbar, and hands the view to the presenter, which drives the content.
 * The presenter is attached once the view exists and detached before the view is torn down, and
 * back leaves the flow through the coordinator.
 */
package mobi.garlavel.messenger2.ui.invites

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import co.briroto.x.R
import injection.requireActivityComponent
import invites.ChatInvitesPresenter
import chat.invites.di.ChatInvitesComponent
import javax.inject.Inject
import mobi.garlavel.main.toolbar.NewToolbarFragment
import mobi.garlavel.main.toolbar.ToolbarConfig
import app.navigation3.AppFlowCoordinator
import toolbarhost.ToolbarHost
import navigation.NavigationIcon

class ChatInvitesFragment : NewToolbarFragment(), ToolbarHost {
    @Inject
    lateinit var presenter: ChatInvitesPresenter

    @Inject
    lateinit var rootNavigationController: AppFlowCoordinator

    private var toolbar: Toolbar? = null

    override fun getToolbar(): Toolbar? = toolbar

    override fun onBackPressed(): Boolean {
        // Back always leaves the flow and reports the event as consumed.
        rootNavigationController.exit()
        return true
    }

    override fun buildToolbarConfig(): ToolbarConfig.ToolbarBuilder {
        return super.buildToolbarConfig()
            .withNavigationIcon(NavigationIcon.BACK)
            .withTitle(getString(R.string.messenger_invite_requests))
            .withNavigationIconRes(R.drawable.ic_arrow_left_24)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the injected fields already exist when base
        // class lifecycle code runs.
        ChatInvitesComponent.factory()
            .create(requireActivity().requireActivityComponent(), requireActivity() as AppCompatActivity)
            .inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_chat_invites, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Assigned before super.onViewCreated so getToolbar already returns it while the base
        // class sets up the view.
        toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        super.onViewCreated(view, savedInstanceState)
        presenter.attach(view, Bundle.EMPTY)
    }

    override fun onDestroyView() {
        // Detaching first and then clearing the reference keeps the presenter and the fragment
        // from holding a destroyed view while the fragment itself lives on.
        presenter.detach()
        toolbar = null
        super.onDestroyView()
    }

    companion object
}
