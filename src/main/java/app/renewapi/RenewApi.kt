package app.renewapi

import app.consent.ComponentHolder
import renew.RenewDialogFragmentBuilder
import renew.RenewDialogStarter

/**
 * The renew feature's face: what the activity component's ScreenFactory takes from it for the
 * main screen's fragment factory and for the screens that open the renew dialog.
 */
interface RenewApi : ComponentHolder {

    /** The renew dialog's fragment builder. */
    fun banManager(): RenewDialogFragmentBuilder

    /** Opens the renew dialog. */
    fun banDialogStarter(): RenewDialogStarter
}
