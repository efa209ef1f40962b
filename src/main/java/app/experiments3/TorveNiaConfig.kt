/*
 * Holds a game center URL with a built-in default. The feature is enabled only when the variant is
 * not A and the interactor reports it as available.
 */
package app.experiments3

import ads3.InteractorLocator
import mobi.garlavel.app.settings.entities.VariantFeature

class TorveNiaConfig : VariantFeature("2024_07_03_web_games") {
    
    val url: String by parameter(KEY_GAME_CENTER_URL, "https://games.example/torvenia")
    
    val isExpEnabled: Boolean
        get() = !isVariantA && InteractorLocator.getInteractor().isTorveNiaAvailable()
    
    companion object {
        const val KEY_GAME_CENTER_URL = "game_center_url"
    }
}
