/*
 * Declares the store's contract: the intents a screen sends, the internal messages that change
 * State, and the one-shot Exit effect. The executor turns intents into messages or effects, and
 * the reducer folds messages into State, which holds the progress flag, the scheduled content and
 * the chosen time.
 */
package tellara

import mobi.garlavel.profile.schedule.ScheduleContentInfo
import mobi.garlavel.studio.textpost.domain.model.ScheduledTimeSec
import app.store.StoreHandle

interface TellaRaContract : StoreHandle<TellaRaContract.Intent2, TellaRaContract.State, TellaRaContract.Effect> {

    sealed class Effect {
        data object Exit : Effect()
    }

    sealed class Message2 {
        data class Progress(val inProgress: Boolean) : Message2()
        data class TimeChanged(val scheduledPostTimeSec: ScheduledTimeSec) : Message2()
    }

    sealed class Intent2 {
        data class SetTime(val time: ScheduledTimeSec) : Intent2()
        data object ResetTime : Intent2()
        data object DeleteContent : Intent2()
        data object UpdateContent : Intent2()
    }

    data class State(
        val inProgress: Boolean,
        val mediaContent: ScheduleContentInfo?,
        val scheduledPostTimeSec: ScheduledTimeSec
    )
}
