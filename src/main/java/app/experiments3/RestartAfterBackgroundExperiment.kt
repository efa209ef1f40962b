package app.experiments3

import mobi.garlavel.app.settings.entities.VariantFeature

/**
 * Определяет, будет ли перезапускаться приложение по истечении [restartDelaySec] секунд
 */
class RestartAfterBackgroundExperiment : VariantFeature(
    name = RESTART_AFTER_BACKGROUND_KEY
) {

    /**
     * Выполнится ли перезапуск приложения после фона
     */
    val isRestartEnabled: Boolean
        get() = isVariantB

    /**
     * Время фона, по истечении которого произойдет перезагрузка приложения
     * По умолчанию - 600 с
     */
    val restartDelaySec: Long by parameter(paramName = "restart_delay", defaultValue = 600L)

    /**
     * Restart is enabled only for variant B, unlike the !isVariantA checks elsewhere. Other non-A
     * variants keep it off.
     */
    companion object {
        private const val RESTART_AFTER_BACKGROUND_KEY =
            "2022_06_10_restart_after_background"
    }
}
