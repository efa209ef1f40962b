package blockedusers

import app.blocked2.BlockedListChangeHelper
import app.blocked2.BlockedUsersViewModel
import javax.inject.Inject

/**
 * Brings the blocked-users screen up to date with blocks made on other screens: when it becomes
 * visible after such a change, its list is loaded again (once per change).
 */
class BlockedListOuterChangesController @Inject constructor(
    private val changeHelper: BlockedListChangeHelper,
    private val viewModel: BlockedUsersViewModel
) {

    fun onVisibilityChanged(visible: Boolean) {
        if (visible && changeHelper.isListChanged()) {
            changeHelper.setListChanged(false)
            viewModel.retry()
        }
    }
}
