/*
 * Hosts an authentication home screen whose layout and view binding come from the injected
 * AuthViewDelegate, on top of NewToolbarFragment with a closable logo toolbar extended by
 * AuthScreenDelegate. The toolbar reference is found in onViewCreated before the base setup runs
 * and is cleared in onDestroyView, so getToolbar() returns it only while a view exists. The back
 * button is shown only when the host activity is a MenuActivity, and shorts support follows
 * ShortsCriterion.
 */
package mobi.garlavel.social.auth.home.ab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import co.briroto.x.R
import com.common.main.MenuActivity
import dev.chrisbanes.insetter.Insetter
import dev.chrisbanes.insetter.windowInsetTypesOf
import app.auth.email.AuthViewDelegate
import app.auth2.AuthScreenDelegate
import app.lifecycle3.createRegistry
import javax.inject.Inject
import mobi.garlavel.app.features.ShortsCriterion
import mobi.garlavel.main.toolbar.NewToolbarFragment
import mobi.garlavel.main.toolbar.ToolbarConfig
import navigation.NavigationHost

class NewAuthHomeFragment : NewToolbarFragment(), NavigationHost {

    @Inject
    lateinit var viewDelegate: AuthViewDelegate

    @Inject
    lateinit var toolbarExtensionController: AuthScreenDelegate

    @Inject
    lateinit var mShortsCriterion: ShortsCriterion
    private var toolbar: Toolbar? = null

    /**
     * Evaluated on every read, and requireActivity throws when the fragment is not attached, so
     * this may only be read while attached.
     */
    private val isInMenuActivity: Boolean
        get() = requireActivity() is MenuActivity

    /**
     * Builds on the base configuration, swapping in the closable logo layout and adding the
     * injected delegate as a toolbar extension.
     */
    override fun buildToolbarConfig(): ToolbarConfig.ToolbarBuilder =
        super.buildToolbarConfig()
            .withLayout(R.layout.closable_logo_toolbar_layout)
            .withExtension(toolbarExtensionController)

    override fun getToolbar(): Toolbar? = toolbar

    override fun isBackButtonVisible(): Boolean = isInMenuActivity

    override fun isShortsEnabled(): Boolean {
        return mShortsCriterion.isEnabled
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(viewDelegate.layoutRes, container, false)
    }

    override fun onDestroyView() {
        toolbar = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Set before super.onViewCreated so getToolbar() already has a value during the base
        // setup.
        toolbar = view.findViewById(R.id.toolbar)
        super.onViewCreated(view, savedInstanceState)

        // The registry is built from the view lifecycle rather than the fragment lifecycle, so the
        // delegate's binding follows this view instance.
        viewDelegate.bindView(view, viewLifecycleOwner.lifecycle.createRegistry())

        // Pads the root view by the status bar height at the top and the navigation bar height at
        // the bottom.
        Insetter.builder()
            .paddingTop(windowInsetTypesOf(statusBars = true))
            .paddingBottom(windowInsetTypesOf(navigationBars = true))
            .applyToView(view)
    }

}
