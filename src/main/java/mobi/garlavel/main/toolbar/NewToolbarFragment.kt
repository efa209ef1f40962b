package mobi.garlavel.main.toolbar

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import co.milavia.bricks.extras.fragment.BaseFragment
import co.`milavia`.bricks.tasks.TaskTarget
import navigation.NavigationIcon
import qc0.FragmentViewStatesHolder
import toolbar.ToolbarController

/**
 * Base of the screens that own a toolbar: each screen describes it in [buildToolbarConfig] (adding
 * to its parent's builder) and hands its view out through [getToolbar]; the base applies the
 * description once the view exists and routes the back button through [onBackPressed].
 */
abstract class NewToolbarFragment : BaseFragment(), TaskTarget {

    /** The config last applied, null before the view exists. */
    var toolbarConfig: ToolbarConfig? = null
        private set

    /** The activity's toolbar controller, when the screen's component handed one over; it learns each applied config. */
    @JvmField
    var toolbarController: ToolbarController? = null

    /** Keeps the states of the screen's views, when the screen's component handed one over. */
    var viewStatesHolder: FragmentViewStatesHolder? = null

    /** The screen's toolbar view; null while it has none (a [toolbarhost.ToolbarHost] may hand it out as provideToolbar). */
    open fun getToolbar(): Toolbar? = (this as? toolbarhost.ToolbarHost)?.provideToolbar()

    /** Whether the toolbar offers a way back (the BACK button). */
    open fun isBackButtonVisible(): Boolean = false

    open fun isNavigationEnabled(): Boolean = true

    /** Whether the app shows the shorts feed; screens that read the shorts criterion answer it. */
    open fun isShortsEnabled(): Boolean = false

    open fun buildToolbarConfig(): ToolbarConfig.ToolbarBuilder =
        ToolbarConfig.ToolbarBuilder()
            .navigationEnabled(isNavigationEnabled())
            .setNavigationIcon(if (isBackButtonVisible()) NavigationIcon.BACK else null)

    /** Lets the screen handle a back request first; true when it did. */
    open fun onBackPressed(): Boolean = false

    /** Called after the config was applied to a new toolbar view. */
    open fun onNewToolbarReady() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = getToolbar() ?: return
        applyToolbar(toolbar, buildToolbarConfig().build())
        onNewToolbarReady()
    }

    private fun applyToolbar(toolbar: Toolbar, config: ToolbarConfig) {
        toolbarConfig = config
        config.applyTo(toolbar) { navigateBack() }
        toolbarController?.bind(toolbar, config)
    }

    private fun navigateBack() {
        if (!onBackPressed()) {
            // The activity's own back (MonitorActivity.handleBackPressed), as the device's Back goes.
            @Suppress("DEPRECATION") requireActivity().onBackPressed()
        }
    }
}
