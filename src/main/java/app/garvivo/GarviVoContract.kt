/*
 * Defines the model the color screen renders and the intents it emits: going back, a chosen Int
 * color, and the end of picker interaction.
 */
package app.garvivo

import iq.MviView

interface GarviVoContract : MviView<GarviVoContract.Model, GarviVoContract.Intent2> {

    data class Model(
        val avatarUrl: String,
        val nick: String,
        val garviVo: Int,
        val badgeUrl: String?
    )

    sealed class Intent2 {
        data object OnBackClicked : Intent2()
        data class OnColorSelected(val color: Int) : Intent2()
        data object OnInteractionFinished : Intent2()
    }
}
