/*
 * Holds a process-wide flag for the hardcode feed and publishes changes through a BehaviorSubject
 * that starts at false, so each new subscriber gets the current value at once. Setting the same
 * value again emits nothing.
 */
package app.feed

import app.logging.Logger
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

object HardcodeFeedState {
    private val feedStateSubject: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    private var hardcodeFeedEnabled = false

    fun getFeedStateSubject(): Observable<Boolean> = feedStateSubject

    fun isHardcodeFeedEnabled() = hardcodeFeedEnabled

    fun setHardcodeFeedEnabled(isHardcodeFeedEnabled: Boolean) {
        if (hardcodeFeedEnabled == isHardcodeFeedEnabled) return
        Logger.info("updateHardcodeFeatureFeedState = $isHardcodeFeedEnabled")
        hardcodeFeedEnabled = isHardcodeFeedEnabled
        feedStateSubject.onNext(isHardcodeFeedEnabled)
    }
}
