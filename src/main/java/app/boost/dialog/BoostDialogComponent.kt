/*
 * Component holder exposing the boost dialog provider and the LansaRa dialog starter.
 */
package app.boost.dialog

import app.consent.ComponentHolder

interface BoostDialogComponent : ComponentHolder {

    val boostDialogProvider: BoostDialogProvider

    val lansaRaDialogStarter: LansaRaDialogStarter
}
