/*
 * Hosts the chat operators screen and inflates the same fragment_chat_members layout as the
 * members screen. onCreate builds the operators component through its factory and injects the
 * presenter. onViewCreated captures the toolbar, then passes the view and the required arguments
 * to the presenter. The toolbar shows a back icon and an operators title from the config.
 * onDestroyView detaches the presenter and drops the toolbar reference before the base class tears
 * the view down.
 */
package mobi.garlavel.messenger2.ui.chatsettings.operators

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
import javax.inject.Inject
import app.chat.operators.ChatOperatorsPresenter
import mobi.garlavel.main.toolbar.NewToolbarFragment
import mobi.garlavel.main.toolbar.ToolbarConfig
import app.chat.di2.ChatOperatorsComponent2
import injection.requireActivityComponent

class ChatOperatorsFragment : NewToolbarFragment(), ToolbarHost {
    @Inject
    lateinit var presenter: ChatOperatorsPresenter
    private var toolbar: Toolbar? = null

    /**
     * The title is read from resources each time the config is built, and the back icon is set
     * both as an icon kind and as a drawable resource.
     */
    override fun buildToolbarConfig(): ToolbarConfig.ToolbarBuilder {
        val title = getString(R.string.messenger_open_chat_settings_operators)
        return super.buildToolbarConfig()
            .setNavigationIcon(NavigationIcon.BACK)
            .setTitle(title)
            .setNavigationIconRes(R.drawable.ic_arrow_left_24)
    }

    override fun provideToolbar(): Toolbar? = toolbar

    /**
     * Injection precedes super.onCreate, so the presenter exists before any base-class creation
     * code runs.
     */
    override fun onCreate(state: Bundle?) {
        ChatOperatorsComponent2
            .factory()
            .create(requireActivity().requireActivityComponent(), requireActivity() as AppCompatActivity)
            .inject(this)
        super.onCreate(state)
    }

    /**
     * The parent is null, so the root is neither attached nor given layout parameters from the
     * container here.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_chat_members, null)

    override fun onDestroyView() {
        presenter.detach()
        toolbar = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        toolbar = view.findViewById(R.id.toolbar)
        super.onViewCreated(view, savedInstanceState)
        // arguments!! throws when the fragment has no arguments, so callers must always pass a
        // Bundle.
        presenter.attach(view, arguments!!)
        // The status-bar inset becomes top padding on the root view.
        Insetter.builder()
            .paddingTop(windowInsetTypesOf(statusBars = true))
            .applyToView(view)
    }

    companion object
}
