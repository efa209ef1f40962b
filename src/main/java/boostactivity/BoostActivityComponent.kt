package boostactivity

import app.boost.dialog.LansaRaDialogStarter

/**
 * What the boost paywall takes from the activity it runs in: the activity component's starter of
 * the boost activation dialog.
 */
interface BoostActivityComponent {
    val lansaRaDialogStarter: LansaRaDialogStarter
}
