package app.mainmenu

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import menu.MenuActionsDirector
import navigation.NavigationIcon
import toolbar.FeatureClickHandler
import toolbar.ToolbarController

/**
 * The main menu's hold on the toolbar of the screen shown inside it (BaseMenuPresenter names it
 * so): between [attach] and [release] it writes the menu item's title, the menu button and its
 * visibility onto that screen's toolbar view. A tap on the menu button asks the actions director
 * to show the menu. Calls made while no toolbar view is bound change nothing but what is kept
 * for the next bind (the icon and whether navigation shows).
 */
class CoroutineScopeFactory(
    private val iconResolver: MainMenuIconResolver,
    private val actionsDirector: MenuActionsDirector,
) {
    private var toolbarController: ToolbarController? = null
    private var flipperHelper: FeatureClickHandler? = null
    private var icon: NavigationIcon? = null
    private var navigationShown = true

    private val toolbar: Toolbar?
        get() = toolbarController?.getToolbar()

    fun attach(toolbarController: ToolbarController) {
        this.toolbarController = toolbarController
        applyIcon()
    }

    fun release() {
        toolbarController = null
        flipperHelper = null
    }

    fun setTitle(title: String?) {
        toolbar?.title = title
    }

    /** Shown in the flipper's secondary view when the screen gave one, else as the toolbar's subtitle. */
    fun setSecondaryTitle(secondaryTitle: String?) {
        val secondary = flipperHelper?.secondaryView as? TextView
        if (secondary != null) {
            secondary.text = secondaryTitle
        } else {
            toolbar?.subtitle = secondaryTitle
        }
    }

    fun setVisible(visible: Boolean) {
        toolbar?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setAlpha(alpha: Float) {
        toolbar?.alpha = alpha
    }

    /** Marks the toolbar as showing one of the menu's own items. */
    fun setSelected(selected: Boolean) {
        toolbar?.isSelected = selected
    }

    fun setFlipperHelper(flipperHelper: FeatureClickHandler) {
        this.flipperHelper = flipperHelper
    }

    fun showNavigation() {
        navigationShown = true
        applyIcon()
    }

    fun hideNavigation() {
        navigationShown = false
        applyIcon()
    }

    fun setIcon(icon: NavigationIcon) {
        this.icon = icon
        applyIcon()
    }

    /**
     * Only the menu button is drawn here; a BACK icon is the one the screen's own toolbar config
     * set, and stays untouched unless navigation is hidden.
     */
    private fun applyIcon() {
        val toolbar = toolbar ?: return
        if (!navigationShown) {
            toolbar.navigationIcon = null
            return
        }
        if (icon == NavigationIcon.MENU) {
            toolbar.setNavigationIcon(iconResolver.getMenuIconRes())
            val tint = iconResolver.getMenuIconTint()
            if (tint != 0) toolbar.navigationIcon?.setTint(tint)
            toolbar.setNavigationOnClickListener { actionsDirector.onShown() }
        }
    }
}
