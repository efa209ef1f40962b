package app.experiments3

import mobi.garlavel.app.settings.entities.VariantFeature

private const val CHAT_PRIVACY_EXP_KEY = "2024_08_19_chat_privacy_settings"

/**
 * Эксперимент на показ настроек конфиденциальности для диалогов
 */
class CylaDorExperiment : VariantFeature(
    CHAT_PRIVACY_EXP_KEY,
) {
    /**
     * Privacy settings apply to every variant except A.
     */
    val isExpEnabled: Boolean get() = !isVariantA
}
