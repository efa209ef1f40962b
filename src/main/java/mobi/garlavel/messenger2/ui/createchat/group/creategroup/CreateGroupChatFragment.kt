/*
 * Hosts a screen that either creates a new group chat or edits the settings of an existing one,
 * depending on whether a Chat is stored under "PARAM_CHAT" in the arguments. The injected
 * presenter receives the view and the arguments once the view exists and is detached before the
 * view goes away. The toolbar reference has the same lifetime, so ToolbarHost callers see it only
 * while the view is alive.
 */
package mobi.garlavel.messenger2.ui.createchat.group.creategroup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import co.briroto.x.R
import creategroupdi.CreateGroupChatComponentHolder
import chat.groupedit.GroupChatEditFragment
import injection.requireActivityComponent
import javax.inject.Inject
import mobi.garlavel.main.toolbar.NewToolbarFragment
import mobi.garlavel.main.toolbar.ToolbarConfig
import mobi.garlavel.messenger2.models.Chat
import navigation.NavigationIcon
import toolbarhost.ToolbarHost

class CreateGroupChatFragment : NewToolbarFragment(), ToolbarHost {

    private var toolbar: Toolbar? = null

    @Inject
    internal lateinit var presenter: GroupChatEditFragment

    override fun buildToolbarConfig(): ToolbarConfig.ToolbarBuilder {
        // An existing chat in the arguments means its settings are being edited
        val chatArg = arguments?.getParcelable<Chat>("PARAM_CHAT")
        // For example, opening with no arguments gives a null chatArg and the new-channel title,
        // while a Chat under PARAM_CHAT switches the title to settings.
        return super.buildToolbarConfig().withNavigationIcon(NavigationIcon.BACK).withTitle(getString(
            if (chatArg == null) {
                R.string.messenger_new_channel_toolbar_title
            } else {
                R.string.messenger_settings_toolbar_title
            }
        )).withNavigationIconRes(R.drawable.ic_arrow_left_24)
    }

    override fun getToolbar(): Toolbar? = toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        // This factory is also given the fragment itself, along with the activity's component and
        // the activity.
        CreateGroupChatComponentHolder.factory()
            .create(requireActivity().requireActivityComponent(), this, requireActivity() as AppCompatActivity)
            .inject(this)

        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_create_group_chat, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        toolbar = view.findViewById(R.id.toolbar)
        super.onViewCreated(view, savedInstanceState)
        // A missing arguments bundle becomes an empty one, which the title logic above also treats
        // as the new-chat case.
        presenter.attach(view, arguments ?: Bundle.EMPTY)
    }

    override fun onDestroyView() {
        presenter.detach()
        toolbar = null
        super.onDestroyView()
    }

    companion object
}
