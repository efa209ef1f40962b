/*
 * Declares the contract for a screen under the MviView pattern. Model carries the texts, count,
 * icons and progress flags to render, and Event lists the five user actions the view can emit.
 */
package bh

import android.graphics.drawable.Drawable

import iq.MviView

interface LansaRaView : MviView<LansaRaView.Model, LansaRaView.Event> {

    data class Model(
        val inProgress: InProgress,
        val btnTitleText: String,
        val btnSubTitleText: String,
        val switchCountText: String,
        val currentBoostCount: Int,
        val increaseIconBackground: Drawable?,
        val decreaseIconBackground: Drawable?
    )

    /**
     * Flags that the implementation turns into view visibility and clickability.
     */
    data class InProgress(
        val inBalanceProgress: Boolean,
        val inActivateProgress: Boolean,
        val isBalanceRetryEnabled: Boolean
    )

    sealed class Event {
        data object OnBoostActivateClicked : Event()

        data object OnTopUpClickedClicked : Event()

        data object OnBalanceRetryClicked : Event()

        data object SwitchCountIncrease : Event()

        data object SwitchCountDecrease : Event()
    }
}
