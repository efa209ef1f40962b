package menu

import javax.inject.Inject
import app.analytics4.AnalyticsEventSender
import mobi.garlavel.menu.MenuItem as MenuItem2

/** Reports the menu taps (an item, the add button) to the app's analytics. */
class StatsMenuActionListener @Inject constructor(
    private val analyticsEventSender: AnalyticsEventSender
) : MenuActionsDirector.MenuActionsListener {

    override fun onItemSelected(newMenuItem: MenuItem2, options: Any?) {
        analyticsEventSender.trackMenuItemTapped(newMenuItem)
    }

    override fun onAddMemeRequested() {
        analyticsEventSender.trackMenuAddMemeTapped()
    }
}
