/*
 * Fragment whose layout, options menu and content come from injected controllers. onViewCreated
 * stores the toolbar before calling super, then shows the menu item through the auth presenter,
 * attaches the view controller, tracks the route for the menu item and pads the root view's top by
 * one inset type. onDestroyView detaches both controllers and drops the toolbar. With the shorts
 * feature on it starts from a plain toolbar builder and shows a back button; otherwise it uses the
 * featured tabs toolbar controller.
 */
package mobi.garlavel.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import co.briroto.x.R
import dev.chrisbanes.insetter.windowInsetTypesOf
import dev.chrisbanes.insetter.Insetter
import gallery.tabs.ToolbarController
import app.menu2.MenuRouter
import javax.inject.Inject
import javax.inject.Named
import app.menu3.AuthMenuPresenter
import app.menu3.ProfileStubViewController
import app.menu3.SettingsMenuHelper
import app.deviceid.KeyboardController
import mobi.garlavel.app.features.ShortsCriterion
import mobi.garlavel.main.NewMenuFragment
import mobi.garlavel.main.toolbar.ToolbarConfig
import mobi.garlavel.menu.MenuItem as MainMenuItem
import androidx.core.os.bundleOf
import app.analytics4.InnerAnalyticsProvider
import navigation.NavigationHost
import hints.ExtraLayoutSpaceHint
import app.util2.fragmentArgumentOr

class ProfileStubFragment : NewMenuFragment(), NavigationHost {
    @JvmField
    @Inject
    var menuAnalytics: KeyboardController? = null

    @Inject
    lateinit var featuredCollectiveTabsToolbarController: ToolbarController

    @Inject
    lateinit var profileStubAuthResultController: AuthMenuPresenter

    @Inject
    lateinit var innerAnalytic: InnerAnalyticsProvider

    /**
     * Toolbar layout id injected under the "toolbarLayout" name and returned by getToolbarLayout.
     */
    @JvmField
    @Inject
    @field:Named("toolbarLayout")
    var menuId = 0

    @Inject
    lateinit var shortsCriterion: ShortsCriterion

    /**
     * Read from the "MENU_TO_BE_BACK" argument, and null when it is absent; both showMenuItem and
     * toRoute receive it as is.
     */
    private val menuItem: MainMenuItem? by fragmentArgumentOr<MainMenuItem?>("MENU_TO_BE_BACK", null)
    /**
     * Defaults to "menu" and is forwarded to showMenuItem under "opened_from".
     */
    private val openedFrom: String by fragmentArgumentOr<String>("opened_from", "menu")

    /**
     * Set in onViewCreated and returned by getToolbar; null before the view exists and after
     * onDestroyView.
     */
    private var toolbar: Toolbar? = null

    @Inject
    lateinit var profileStubMenuController: SettingsMenuHelper

    @Inject
    lateinit var profileStubViewController: ProfileStubViewController

    override fun buildToolbarConfig(): ToolbarConfig.ToolbarBuilder {
        // A new builder skips every setting the base config would add.
        return if (shortsCriterion.isEnabled) {
            ToolbarConfig.ToolbarBuilder()
        } else {
            super.buildToolbarConfig().setToolbarController(featuredCollectiveTabsToolbarController)
        }
    }

    override fun getToolbar(): Toolbar? {
        return toolbar
    }

    override fun isBackButtonVisible(): Boolean {
        return shortsCriterion.isEnabled
    }

    override fun getToolbarLayout(): Int {
        return menuId
    }

    override fun populateMenu(menu: Menu) {
        // Hands the text_icons_pure color to the menu controller to tint the menu icons.
        profileStubMenuController.tintIcons(menu, resources.getColor(R.color.text_icons_pure))
    }

    @ExtraLayoutSpaceHint
    override fun onCreateOptionsMenu(
        menu: Menu,
        inflater: MenuInflater
    ) {
        super.onCreateOptionsMenu(menu, inflater)
        // The controller adds its items after the base class has built the menu.
        profileStubMenuController.inflateMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(profileStubViewController.layoutRes, container, false)
    }

    /**
     * Controllers are detached before the base class tears down the view.
     */
    override fun onDestroyView() {
        profileStubViewController.detach()
        profileStubAuthResultController.detach()
        toolbar = null
        super.onDestroyView()
    }

    @ExtraLayoutSpaceHint
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The controller gets the first chance; the base only sees items it does not handle.
        return profileStubMenuController.onOptionsItemSelected(item) || super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Assigned before super.onViewCreated, so getToolbar already returns it during the base
        // setup.
        toolbar = view.findViewById(R.id.toolbar)
        super.onViewCreated(view, savedInstanceState)
        profileStubAuthResultController.showMenuItem(
            menuItem, bundleOf("opened_from" to openedFrom)
        )
        profileStubViewController.attach(view)
        // The route is mapped from menuItem, which can be null.
        innerAnalytic.innerEventsTracker
            .trackRoute(MenuRouter.toRoute(menuItem))
        // The eight flags are positional, so their order must match windowInsetTypesOf.
        Insetter.builder()
            .paddingTop(
                windowInsetTypesOf(
                    false,
                    false,
                    true,
                    false,
                    false,
                    false,
                    false,
                    false
                )
            )
            .applyToView(view)
    }

    companion object
}
