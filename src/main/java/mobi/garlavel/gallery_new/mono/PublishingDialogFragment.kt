/*
 * Shows an alert dialog whose negative button closes it, and on dismissal navigates to a menu
 * chosen by a safe-mode check.
 */
package mobi.garlavel.gallery_new.mono

import android.content.DialogInterface
import app.feed3.FeedTypeProvider
import javax.inject.Inject
import mobi.garlavel.menu.MenuItem as MenuItem2
import mobi.garlavel.fragment.AlertDialogFragment
import app.navigation4.MenuNavigator
import app.safemode.SafeModeChecker

class PublishingDialogFragment : AlertDialogFragment() {

    @Inject
    lateinit var rootMenuItemProvider: FeedTypeProvider

    @Inject
    lateinit var hideCollectiveCriterion: SafeModeChecker

    @Inject
    lateinit var menuCoordinator: MenuNavigator

    override fun onPositiveClick() {

    }

    override fun onNegativeClick() {
        dismissAllowingStateLoss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // With safe mode on, the target comes from FeedTypeProvider. Otherwise it is the fixed
        // COLLECTIVE item.
        val menuType = if (hideCollectiveCriterion.isSafeModeEnabled()) {
            rootMenuItemProvider.getFeedType()
        } else {
            MenuItem2.COLLECTIVE
        }
        menuCoordinator.toMenu(menuType)
    }
}
