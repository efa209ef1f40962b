package renew

import androidx.fragment.app.FragmentManager
import co.telralio.subscription.common.CommonSource

/**
 * Opens the subscription-renew dialog over the given fragment manager, telling it where the offer
 * came from. ScreenFactory provides it to the screens (SubsRenewDialogController shows it on
 * attach); the renew feature's launcher (app.renew.RenewDialogLauncher) does the work.
 */
fun interface RenewDialogStarter {
    fun show(fragmentManager: FragmentManager, source: CommonSource)
}
