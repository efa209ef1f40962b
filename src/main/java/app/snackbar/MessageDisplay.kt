/*
 * Receives labels as effects and messages as events from InterstitialStore.
 */
package app.snackbar

import app.interstitial2.InterstitialStore

interface MessageDisplay {
    fun showLabel(label: InterstitialStore.Effect)

    fun showMessage(message: InterstitialStore.Event)
}
