/*
 * Opens the boost paywall dialog by adding BoostPaywallDialogFragment in a fragment transaction,
 * passing the content, feed, current boost amount, top-up flag and source screen as its arguments.
 */
package app.paywall.feature

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import app.boost.BoostPaywallDialogStarter
import co.telralio.boost.common.models.BoostScreenName
import co.telralio.boost.paywall.impl.ui.paywall.platform.BoostPaywallDialogFragment

class BoostPaywallLauncher : BoostPaywallDialogStarter {
    override fun start(
        fragmentManager: FragmentManager,
        contentId: String,
        contentUrl: String,
        feedName: String,
        currentBoostAmount: Int,
        isTopUpDialog: Boolean,
        source: BoostScreenName,
    ) {
        val transaction = fragmentManager.beginTransaction()
        // Adding by class lets the FragmentManager create the fragment itself with these
        // arguments; the tag lets it be found later by that name.
        transaction.add(
            BoostPaywallDialogFragment::class.java,
            bundleOf(
                "content_id" to contentId,
                "feed_name" to feedName,
                "current_boost_amount" to currentBoostAmount,
                "content_url" to contentUrl,
                "is_top_up_dialog" to isTopUpDialog,
                "screen_name" to source,
            ),
            "BoostPaywallDialogFragment"
        )

        // commit runs the transaction asynchronously and throws if called after the host has saved
        // its state.
        transaction.commit()
    }
}
