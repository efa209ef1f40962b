/*
 * Opens the renew dialog by adding RenewDialogFragment to the given FragmentManager, passing the
 * caller's CommonSource as a fragment argument.
 */
package app.renew

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import co.telralio.renew.ui.platform.RenewDialogFragment
import co.telralio.subscription.common.CommonSource
import renew.RenewDialogStarter

/**
 * Реализация API для открытия ренью-диалога.
 */
class RenewDialogLauncher : RenewDialogStarter {
    override fun show(
        fragmentManager: FragmentManager,
        commonSource: CommonSource,
    ) {
        // The argument key common_source must match what the fragment reads back, and commit only
        // schedules the transaction, so the fragment is not attached when show returns.
        fragmentManager.beginTransaction()
            .add(
                RenewDialogFragment::class.java,
                bundleOf("common_source" to commonSource),
                "RenewDialogFragment"
            )
            .commit()
    }
}
