package app.caption

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.util2.savedStateProperty
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import mobi.garlavel.studio.editing.viewmodel.TrimTime

/**
 * The video editor's trim handles and playhead in milliseconds, -1 while unset. The positions
 * outlive the process in the saved state; the playhead is also a stream for the trim bar.
 */
class StudioTrimViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {

    private var startMillis: Long by savedStateHandle.savedStateProperty(KEY_START, UNSET)
    private var endMillis: Long by savedStateHandle.savedStateProperty(KEY_END, UNSET)
    private var currentMillis: Long by savedStateHandle.savedStateProperty(KEY_CURRENT, UNSET)
    private val currentUpdates = BehaviorSubject.createDefault(TrimTime(currentMillis))

    fun startTime(): TrimTime = TrimTime(startMillis)

    fun endTime(): TrimTime = TrimTime(endMillis)

    fun currentTime(): TrimTime = currentUpdates.value ?: TrimTime(currentMillis)

    fun currentTimeUpdates(): Observable<TrimTime> = currentUpdates

    fun updateStart(time: TrimTime) {
        startMillis = time.timeMillis
    }

    fun updateEnd(time: TrimTime) {
        endMillis = time.timeMillis
    }

    fun updateCurrent(time: TrimTime) {
        currentMillis = time.timeMillis
        currentUpdates.onNext(time)
    }

    private companion object {
        const val UNSET = -1L
        const val KEY_START = "trim_start"
        const val KEY_END = "trim_end"
        const val KEY_CURRENT = "trim_current"
    }
}
