/*
 * Hosts a single chat conversation. After injection, the presenter is attached to the inflated
 * view and the fragment's arguments, and it is detached when the view is destroyed. The toolbar
 * comes from a dedicated chat layout, and the navigation control is turned off. The back press is
 * routed to the injected flow coordinator instead of normal back handling.
 */
package mobi.garlavel.messenger2.ui.chatscreen

import dev.chrisbanes.insetter.Insetter
import dev.chrisbanes.insetter.windowInsetTypesOf
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import chatscreen.ChatScreenInjector
import chat.ui.ChatScreenPresenter
import co.briroto.x.R
import app.fragment.injection.Injector
import mobi.garlavel.main.toolbar.NewToolbarFragment
import mobi.garlavel.main.toolbar.ToolbarConfig
import app.navigation3.AppFlowCoordinator
import toolbarhost.ToolbarHost

class ChatScreenFragment : NewToolbarFragment(), ToolbarHost {
    companion object {}

    lateinit var presenter: ChatScreenPresenter

    lateinit var rootNavigationController: AppFlowCoordinator

    private var toolbar: Toolbar? = null

    override fun getToolbar(): Toolbar? = toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        // The presenter and rootNavigationController are lateinit, so injection has to finish
        // before super.onCreate and before any later use of either field.
        ChatScreenInjector.factory().create(Injector.requireActivityComponent(this.requireActivity()), this, this.requireActivity() as AppCompatActivity).inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_chat_screen, null)
    }

    override fun onDestroyView() {
        // The presenter is detached before the toolbar reference is cleared and before the base
        // class tears down the view.
        presenter.detach()
        toolbar = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The toolbar is set before super.onViewCreated so the base class can reach it through
        // getToolbar.
        toolbar = view.findViewById(R.id.toolbar)
        super.onViewCreated(view, savedInstanceState)
        // Arguments are required here: opening this fragment without a bundle throws a
        // NullPointerException.
        presenter.attach(view, arguments!!)
        // The root view is padded at the top by the status bar inset, so the toolbar is not drawn
        // under it.
        Insetter.builder()
            .paddingTop(
                windowInsetTypesOf(statusBars = true)
            )
            .applyToView(view)
    }

    override fun buildToolbarConfig(): ToolbarConfig.ToolbarBuilder =
        super.buildToolbarConfig().layout(R.layout.toolbar_chat_screen)

    override fun onBackPressed(): Boolean {
        // Every back press leaves the flow through the coordinator, and returning true reports the
        // press as handled.
        rootNavigationController.exit()
        return true
    }

    override fun isNavigationEnabled(): Boolean = false
}
