/*
 * Hosts the chat settings screen and also declares itself a NavigationHost. It builds and injects
 * its settings component in onCreate and uses the base toolbar config unchanged. onViewCreated
 * captures the toolbar and attaches the presenter with the view and the required arguments.
 * onDestroyView detaches the presenter and clears the toolbar before the base teardown.
 */
package mobi.garlavel.messenger2.ui.chatsettings.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import co.briroto.x.R
import toolbarhost.ToolbarHost
import dev.chrisbanes.insetter.Insetter
import dev.chrisbanes.insetter.windowInsetTypesOf
import javax.inject.Inject
import mobi.garlavel.main.toolbar.NewToolbarFragment
import app.chat.settings.ChatScreenPresenter
import chat.settings.di.ChatSettingsComponent
import navigation.NavigationHost
import injection.requireActivityComponent

class ChatSettingsFragment : NewToolbarFragment(), NavigationHost, ToolbarHost {
    @Inject
    internal lateinit var presenter: ChatScreenPresenter
    private var toolbar: Toolbar? = null

    override fun provideToolbar(): Toolbar? = toolbar

    /**
     * The presenter is injected before super.onCreate; casting the activity to AppCompatActivity
     * throws for any other activity type.
     */
    override fun onCreate(state: Bundle?) {
        ChatSettingsComponent
            .createComponentFactory()
            .create(requireActivity().requireActivityComponent(), requireActivity() as AppCompatActivity)
            .inject(this)
        super.onCreate(state)
    }

    /**
     * A null parent means the view is returned unattached and its root layout parameters are not
     * applied.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_chat_settings, null)

    override fun onDestroyView() {
        presenter.detach()
        toolbar = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        toolbar = view.findViewById(R.id.toolbar)
        super.onViewCreated(view, savedInstanceState)
        // arguments!! throws if no arguments were set, so the screen must be opened with a Bundle.
        presenter.attach(view, arguments!!)
        // Adds the status-bar inset to the top padding so the settings content starts below the
        // status bar.
        Insetter.builder()
            .paddingTop(windowInsetTypesOf(statusBars = true))
            .applyToView(view)
    }

    companion object
}
