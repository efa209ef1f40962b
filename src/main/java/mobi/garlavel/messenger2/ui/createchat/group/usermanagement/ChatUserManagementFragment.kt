/*
 * Hosts a user-picking screen that serves three flows: adding operators, inviting users to an
 * existing chat, or choosing members of a new group. It picks one of three injected presenter
 * providers based on the fragment's arguments. Every lifecycle step that touches the presenter
 * goes through that same selection, and back presses are held while the presenter reports edit
 * mode.
 */
package mobi.garlavel.messenger2.ui.createchat.group.usermanagement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import co.briroto.x.R
import injection.requireActivityComponent
import invite.InviteNewUsersPresenter
import javax.inject.Inject
import mobi.garlavel.main.NewMenuFragment
import mobi.garlavel.main.toolbar.ToolbarConfig
import navigation.NavigationIcon
import operators.OperatorsManagementPresenter
import javax.inject.Provider
import toolbarhost.ToolbarHost
import usermanagement.CreateGroupChatPresenter
import usermanagement.UserManagementPresenter
import usermanagementdi.ChatUserManagementComponentHolder

class ChatUserManagementFragment : NewMenuFragment(), ToolbarHost {

    private var toolbar: Toolbar? = null

    @Inject
    internal lateinit var inviteNewUsersPresenter: Provider<InviteNewUsersPresenter>

    @Inject
    internal lateinit var createGroupChatPresenter: Provider<CreateGroupChatPresenter>

    @Inject
    internal lateinit var operatorsManagementPresenter: Provider<OperatorsManagementPresenter>

    // Adding operators, inviting users to an existing chat, or picking users for a new group
    private val presenter: UserManagementPresenter
        get() = when {
            // The operators flag is checked first, so it wins even when a chat is also passed;
            // with the flag false, a chat under PARAM_CHAT selects the invite presenter, and
            // neither selects group creation. Each access re-reads the arguments and calls get()
            // on a provider, so attach, detach and onBackPressed reach one instance only if that
            // provider returns the same object.
            arguments!!.getBoolean("ARG_IS_ADDING_OPERATORS") -> operatorsManagementPresenter.get()
            arguments!!["PARAM_CHAT"] != null -> inviteNewUsersPresenter.get()
            else -> createGroupChatPresenter.get()
        }

    /**
     * While the presenter is in edit mode the back press is consumed and nothing else happens
     * here; otherwise the base class decides.
     */
    override fun onBackPressed(): Boolean {
        if (presenter.isInEditMode()) {
            return true
        }

        return super.onBackPressed()
    }

    /**
     * The title is left empty here.
     */
    override fun buildToolbarConfig(): ToolbarConfig.ToolbarBuilder =
        super.buildToolbarConfig().withNavigationIcon(NavigationIcon.BACK).withTitle("").withNavigationIconRes(R.drawable.ic_arrow_left_24)

    override fun getToolbar(): Toolbar? = toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        ChatUserManagementComponentHolder.factory()
            .create(requireActivity().requireActivityComponent(), this, requireActivity() as AppCompatActivity)
            .inject(this)

        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_chat_user_management, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        toolbar = view.findViewById(R.id.toolbar)
        super.onViewCreated(view, savedInstanceState)
        // There is no empty-bundle fallback here: missing arguments throw, just as they do in the
        // presenter getter.
        presenter.attach(view, arguments!!)
    }

    override fun onDestroyView() {
        presenter.detach()
        toolbar = null
        super.onDestroyView()
    }

    companion object
}
