package mobi.garlavel.app.features.params

import mobi.garlavel.app.settings.entities.VariantFeature

/** Whether the profile guests screen is removed; any variant but A removes it. */
class GuestsScreenDeleteExperiment : VariantFeature("2024_08_05_guests_screen_delete") {
    val isExpEnabled: Boolean
        get() = !isVariantA
}
