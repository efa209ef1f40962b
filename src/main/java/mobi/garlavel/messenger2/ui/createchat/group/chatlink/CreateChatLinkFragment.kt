/*
 * Hosts the screen for creating a chat link by wiring a ChatLinkPresenter to the inflated view.
 * Dependencies are injected in onCreate from a component built over the activity's component. The
 * toolbar reference is taken from the layout when the view is created, and both the presenter and
 * that reference are released in onDestroyView.
 */
package mobi.garlavel.messenger2.ui.createchat.group.chatlink

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.chatlink.ChatLinkPresenter
import chatlinkdi.ChatLinkComponentHolder
import co.briroto.x.R
import injection.requireActivityComponent
import javax.inject.Inject
import mobi.garlavel.main.toolbar.NewToolbarFragment
import mobi.garlavel.main.toolbar.ToolbarConfig
import navigation.NavigationIcon
import toolbarhost.ToolbarHost

class CreateChatLinkFragment : NewToolbarFragment(), ToolbarHost {

    private var toolbar: Toolbar? = null

    @Inject
    internal lateinit var presenter: ChatLinkPresenter

    override fun buildToolbarConfig(): ToolbarConfig.ToolbarBuilder =
        super.buildToolbarConfig().withNavigationIcon(NavigationIcon.BACK).withTitle(getString(R.string.messenger_new_open_chat_permalink_create_link)).withNavigationIconRes(R.drawable.ic_arrow_left_24)

    override fun getToolbar(): Toolbar? = toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        ChatLinkComponentHolder
            .factory()
            .create(requireActivity().requireActivityComponent(), requireActivity() as AppCompatActivity).inject(this)

        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_create_chat_link, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        toolbar = view.findViewById(R.id.toolbar)
        super.onViewCreated(view, savedInstanceState)
        // The fragment's arguments reach the presenter unchanged; when no arguments are set, an
        // empty bundle is passed instead of null.
        presenter.attach(view, arguments ?: Bundle.EMPTY)
    }

    override fun onDestroyView() {
        // Detaching before the toolbar is cleared and before super runs lets the presenter let go
        // of the view while it still exists.
        presenter.detach()
        toolbar = null
        super.onDestroyView()
    }

    companion object
}
