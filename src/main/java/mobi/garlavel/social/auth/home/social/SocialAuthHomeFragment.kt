/*
 * Shows a social sign-in home screen from a fixed layout, with a plain logo toolbar and no back
 * button. Three injected presenters share the view: in onViewCreated the close button and social
 * buttons presenters attach to it and the auth result presenter is started. In onDestroyView all
 * three are detached before the toolbar reference is dropped and the base teardown runs.
 */
package mobi.garlavel.social.auth.home.social

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import co.briroto.x.R
import dev.chrisbanes.insetter.Insetter
import dev.chrisbanes.insetter.windowInsetTypesOf
import app.auth2.AuthResultPresenter
import app.socialauth.CloseEntryScreen
import app.socialauth.SocialAuthHomeScreen
import javax.inject.Inject
import mobi.garlavel.main.toolbar.NewToolbarFragment
import mobi.garlavel.main.toolbar.ToolbarConfig

class SocialAuthHomeFragment : NewToolbarFragment() {


    @Inject
    lateinit var authResultController: AuthResultPresenter

    @Inject
    lateinit var socialButtonsPresenter: SocialAuthHomeScreen

    @Inject
    lateinit var closeButtonPresenter: CloseEntryScreen

    private var toolbar: Toolbar? = null

    /**
     * Keeps the base configuration and only sets the logo toolbar layout; no toolbar extension is
     * added.
     */
    override fun buildToolbarConfig(): ToolbarConfig.ToolbarBuilder =
        super.buildToolbarConfig()
            .withLayout(R.layout.logo_toolbar_layout)

    override fun getToolbar(): Toolbar? = toolbar

    override fun isBackButtonVisible(): Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.social_auth_home_fragment, container, false)
    }

    override fun onDestroyView() {
        // These detach calls mirror the attaches in onViewCreated and run before
        // super.onDestroyView, while the view is still in place.
        authResultController.detach()
        socialButtonsPresenter.detach()
        closeButtonPresenter.detach()
        toolbar = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Assigned before super.onViewCreated so getToolbar() is not null during base setup.
        toolbar = view.findViewById(R.id.toolbar)
        super.onViewCreated(view, savedInstanceState)

        // The close and social button presenters receive the root view; the result presenter is
        // started without one.
        closeButtonPresenter.attach(view)
        socialButtonsPresenter.attach(view)
        authResultController.onAttach()

        // Pads the root view so its content stays clear of the status bar at the top and the
        // navigation bar at the bottom.
        Insetter.builder()
            .paddingTop(windowInsetTypesOf(statusBars = true))
            .paddingBottom(windowInsetTypesOf(navigationBars = true))
            .applyToView(view)
    }
}
