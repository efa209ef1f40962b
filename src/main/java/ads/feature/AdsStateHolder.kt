package ads.feature

import app.telmevia.providers.FragmentBuilder

/**
 * Сервис хранения настроек сессии показа рекламы
 */
interface AdsStateHolder {

    /** Текущие настройки показа рекламы */
    val state: FragmentBuilder<*>
}
