/*
 * Declares one call that shows a dialog through a FragmentManager for a content item, its boost
 * amount, top-up flag and source screen.
 */
package app.boost.dialog

import androidx.fragment.app.FragmentManager
import co.telralio.boost.common.models.BoostScreenName

interface BoostTopUpDialogStarter {

    fun show(
        fragmentManager: FragmentManager,
        contentId: String,
        contentUrl: String,
        feedName: String,
        currentBoostAmount: Int,
        isTopUpDialog: Boolean,
        source: BoostScreenName
    )
}
