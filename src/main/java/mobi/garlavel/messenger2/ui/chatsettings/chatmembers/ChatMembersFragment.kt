/*
 * Hosts the chat members screen: onCreate builds the screen's injection component and injects the
 * controller, and onCreateView inflates the members layout. onViewCreated hands the inflated view
 * and the fragment arguments to the controller. The toolbar reference is taken from the view
 * before the base class's onViewCreated runs and is cleared when the view is destroyed. Each
 * attach in onViewCreated is paired with a detach in onDestroyView, made while the view still
 * exists.
 */
package mobi.garlavel.messenger2.ui.chatsettings.chatmembers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import navigation.NavigationIcon
import co.briroto.x.R
import toolbarhost.ToolbarHost
import dev.chrisbanes.insetter.Insetter
import dev.chrisbanes.insetter.windowInsetTypesOf
import chat.members.ChatMembersController
import app.chatmembers.ChatMembersComponentFactory
import javax.inject.Inject
import mobi.garlavel.main.toolbar.NewToolbarFragment
import mobi.garlavel.main.toolbar.ToolbarConfig
import injection.requireActivityComponent

class ChatMembersFragment : NewToolbarFragment(), ToolbarHost {
    @Inject
    lateinit var presenter: ChatMembersController
    private var toolbar: Toolbar? = null

    override fun buildToolbarConfig(): ToolbarConfig.ToolbarBuilder {
        val title = getString(R.string.messenger_settings_members)
        return super.buildToolbarConfig()
            .setNavigationIcon(NavigationIcon.BACK)
            .setTitle(title)
            .setNavigationIconRes(R.drawable.ic_arrow_left_24)
    }

    override fun provideToolbar(): Toolbar? = toolbar

    /**
     * Injection runs before super.onCreate, so the controller is already set when the base class's
     * onCreate code runs; the cast to AppCompatActivity throws if the host activity is of another
     * type.
     */
    override fun onCreate(state: Bundle?) {
        ChatMembersComponentFactory.createFactory()
            .create(requireActivity().requireActivityComponent(), requireActivity() as AppCompatActivity)
            .inject(this)
        super.onCreate(state)
    }

    /**
     * Inflating with a null parent leaves the view unattached and ignores the root's layout
     * parameters; the fragment framework attaches it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_chat_members, null)

    /**
     * The toolbar is cleared after the base teardown, so the fragment keeps no reference to the
     * destroyed view.
     */
    override fun onDestroyView() {
        presenter.detach()
        super.onDestroyView()
        toolbar = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        toolbar = view.findViewById(R.id.toolbar)
        super.onViewCreated(view, savedInstanceState)
        // arguments!! throws if the fragment was created without arguments, so a Bundle must be
        // supplied.
        presenter.attach(view, arguments!!)
        // The status-bar inset is added to the root's top padding, so content starts below the
        // status bar.
        Insetter.builder()
            .paddingTop(windowInsetTypesOf(statusBars = true))
            .applyToView(view)
    }

    companion object
}
