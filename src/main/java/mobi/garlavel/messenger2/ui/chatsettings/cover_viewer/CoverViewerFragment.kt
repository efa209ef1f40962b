/*
 * Shows a chat cover viewer: onCreate builds the injection component, passing the fragment as well
 * as the activity, and onViewCreated hands the inflated view and the arguments to the presenter.
 * The toolbar comes from a separate layout set in the toolbar config. Back presses always go to
 * the injected flow coordinator's exit. Attach happens in onViewCreated, and detach in
 * onDestroyView while the view is still alive.
 */
package mobi.garlavel.messenger2.ui.chatsettings.cover_viewer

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
import jz0.CoverViewerPresenter
import kz0.CoverViewerComponentFactory
import mobi.garlavel.main.toolbar.NewToolbarFragment
import app.navigation3.AppFlowCoordinator
import injection.requireActivityComponent

class CoverViewerFragment : NewToolbarFragment(), ToolbarHost {
    @Inject
    lateinit var presenter: CoverViewerPresenter

    @Inject
    lateinit var rootNavigationController: AppFlowCoordinator

    private var toolbar: Toolbar? = null
    override fun provideToolbar(): Toolbar? = toolbar

    override fun onCreate(state: Bundle?) {
        CoverViewerComponentFactory.createFactory()
            .create(requireActivity().requireActivityComponent(), this, requireActivity() as AppCompatActivity)
            .inject(this)
        super.onCreate(state)
    }

    /**
     * Inflating against the container without attaching gives the root layout parameters suited to
     * the container, while the framework does the attaching.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_chat_cover_viewer, container, false)

    /**
     * Only the toolbar layout is replaced; every other setting comes from the base builder.
     */
    override fun buildToolbarConfig() =
        super.buildToolbarConfig()
            .setLayout(R.layout.toolbar_chat_media_viewer)

    /**
     * Returning true reports the press as handled once exit has been called.
     */
    override fun onBackPressed(): Boolean {
        rootNavigationController.exit()
        return true
    }

    /**
     * The presenter is detached first and the toolbar reference dropped, both before the base
     * teardown.
     */
    override fun onDestroyView() {
        presenter.detach()
        toolbar = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        toolbar = view.findViewById(R.id.toolbar)
        super.onViewCreated(view, savedInstanceState)
        // When no arguments were set, Bundle.EMPTY is passed, so the screen still attaches instead
        // of throwing.
        presenter.attach(view, arguments ?: Bundle.EMPTY)
        // Pads the root's top by the status-bar inset so the content clears the status bar.
        Insetter.builder()
            .paddingTop(windowInsetTypesOf(statusBars = true))
            .applyToView(view)
    }

    companion object
}
