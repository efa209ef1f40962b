/*
 * Describes what the ad feature holder exposes: settings, the screen to show and result events.
 */
package ads.feature

import androidx.fragment.app.Fragment
import app.consent.ComponentHolder

interface AdsFeatureState : ComponentHolder {

    /** Текущие настройки */
    val settings: AdsStateHolder

    /** Текущий экран */
    val screen: Pair<Class<out Fragment>, String>

    /** Текущий результат */
    val result: AdsFeatureEvents
}
