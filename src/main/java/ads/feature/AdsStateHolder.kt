package ads.feature

import app.telmevia.providers.FragmentBuilder
import fragmentfeature.FragmentFeatureComponent

/**
 * Сервис хранения настроек сессии показа рекламы
 */
interface AdsStateHolder {

    /** Текущие настройки показа рекламы */
    val state: FragmentBuilder<*>

    /** The back-fill screen as the splash's FragmentFactory rebuilds it after a restore. */
    fun fragmentFeatureComponent(): FragmentFeatureComponent = FragmentFeatureComponent { state }
}
