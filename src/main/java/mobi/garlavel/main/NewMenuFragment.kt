/*
 * Base fragment for screens that show the menu-style toolbar: it extends the toolbar config with a
 * menu navigation icon, a badge controller and a layout picked by feature criteria, and keeps a
 * ToolbarController that is bound once the toolbar is ready and then handed to the activity's menu
 * controller. The menu controller exists only when the host is a MenuActivity. The popup queue and
 * the toolbar controller are attached with the view and released in onDestroyView, and subclasses
 * add option items through populateMenu.
 */
package mobi.garlavel.main

import android.os.Bundle
import android.view.Menu
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import co.briroto.x.R
import com.common.main.MenuActivity
import app.menu.criteria.FeaturedTabsCriterion
import app.menu.criteria.SectionNamesCriterion
import app.fragment.injection.Injector
import app.mainmenu.MenuController
import app.mainmenu.MenuCriterion
import menu.tabs.MenuTabsContract
import mobi.garlavel.main.toolbar.NewToolbarFragment
import mobi.garlavel.main.toolbar.ToolbarConfig
import navigation.NavigationIcon
import toolbar.ToolbarController
import popup.PopupQueuePresenter
import hints.ExtraLayoutSpaceHint
import javax.inject.Inject

abstract class NewMenuFragment : NewToolbarFragment() {

    @Inject
    lateinit var menuCriterion: MenuCriterion

    @Inject
    lateinit var popupQueuePresenter: PopupQueuePresenter

    @Inject
    lateinit var menuBadgeToolbarController: MenuTabsContract

    @Inject
    lateinit var newSectionNamesCriterion: SectionNamesCriterion

    @Inject
    lateinit var featuredCollectiveTabsInMenuCriterion: FeaturedTabsCriterion

    private var menuController: MenuController? = null

    /**
     * This screen's toolbar as the menu drives it (the toolbar base's toolbarController): made on
     * first use, bound to the screen's toolbar view and config once they are ready.
     */
    fun getToolbarController(): ToolbarController =
        toolbarController ?: ToolbarController(requireActivity() as AppCompatActivity)
            .also { toolbarController = it }

    override fun buildToolbarConfig(): ToolbarConfig.ToolbarBuilder {
        return super.buildToolbarConfig()
            .withNavigationIcon(NavigationIcon.MENU)
            .withBadgeController(menuBadgeToolbarController)
            .withLayout(getToolbarLayout())
    }

    override fun onNewToolbarReady() {
        super.onNewToolbarReady()
        val toolbar = getToolbar()
        val config = toolbarConfig
        if (toolbar != null && config != null) {
            getToolbarController().bind(toolbar, config)
        }
        // The controller is handed over only when it reports a toolbar, so an unbound controller
        // never replaces the menu's current one.
        menuController?.apply {
            if (getToolbarController().getToolbar() != null) {
                replaceToolbarController(getToolbarController())
            }
        }
    }

    open fun getToolbarLayout(): Int {
        // Section names take priority: with both criteria enabled the section layout is used, and
        // the plain layout is the fallback.
        return if (newSectionNamesCriterion.isSectionNamesEnabled()) {
            R.layout.new_section_toolbar_layout_without_sections
        } else if (menuCriterion.isNewMenuEnabled()) {
            R.layout.menu_toolbar_layout_new_menu
        } else {
            R.layout.menu_toolbar_layout
        }
    }

    protected open fun populateMenu(menu: Menu) {
        // to override
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        if (activity is MenuActivity) {
            // A MenuActivity without an activity component throws here through !!.
            val component = Injector.getActivityComponent(activity)!!
            menuController = component.menuController
        }
    }

    override fun onDestroyView() {
        popupQueuePresenter.detach()
        // The controller is removed from the menu controller before it is unbound; if none was
        // made yet, getToolbarController creates one here just to unbind it.
        menuController?.removeToolbarController(getToolbarController())
        getToolbarController().unbind()
        super.onDestroyView()
    }

    @ExtraLayoutSpaceHint
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Subclass items are added on every prepare, after the superclass has handled the menu.
        populateMenu(menu)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The screen's toolbar is the action bar its options menu (populateMenu) goes to; set first, so the config's title and navigation stay.
        getToolbar()?.let { (requireActivity() as AppCompatActivity).setSupportActionBar(it) }
        super.onViewCreated(view, savedInstanceState)
        // Attached with an empty bundle after the base view setup, and detached again in
        // onDestroyView.
        popupQueuePresenter.attach(view, Bundle.EMPTY)
    }
}
