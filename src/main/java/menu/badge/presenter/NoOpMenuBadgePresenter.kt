package menu.badge.presenter

import android.view.View
import menu.tabs.MenuTabsContract

/**
 * The menu toolbar without a badge (no collective tabs, or a screen that does not show it):
 * binds nothing.
 */
class NoOpMenuBadgePresenter : MenuTabsContract {

    override fun bind(view: View) {}

    override fun release() {}
}
