/*
 * Contract for opening a paywall dialog through a FragmentManager, given the content's id, URL and
 * feed, the current boost amount, whether it is a top-up, and the source screen.
 */
package app.boost

import androidx.fragment.app.FragmentManager
import co.telralio.boost.common.models.BoostScreenName

interface BoostPaywallDialogStarter {
    fun start(
        fragmentManager: FragmentManager,
        contentId: String,
        contentUrl: String,
        feedName: String,
        currentBoostAmount: Int,
        isTopUpDialog: Boolean,
        source: BoostScreenName
    )
}
