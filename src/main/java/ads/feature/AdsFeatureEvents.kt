package ads.feature

import kotlinx.coroutines.flow.Flow

/**
 * Consumers collect effects to learn when ad display has finished.
 */
interface AdsFeatureEvents {

    /** Поток производимых событий */
    val effects: Flow<Event>

    /** События модуля показа рекламы */
    sealed class Event {
        /** процесс показа рекламы завершен */
        data object OnFeatureFinished : Event()
    }
}
