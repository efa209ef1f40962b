package app.feed

import app.logging.Logger
import io.reactivex.rxjava3.core.Observable as n_2
import io.reactivex.rxjava3.subjects.BehaviorSubject as b_2

object HardcodeFeedState {
    private val feedStateSubject: b_2<Boolean> = b_2.createDefault(false)
    private var hardcodeFeedEnabled = false

    fun getFeedStateSubject(): n_2<Boolean> = feedStateSubject

    fun isHardcodeFeedEnabled() = hardcodeFeedEnabled

    fun setHardcodeFeedEnabled(isHardcodeFeedEnabled: Boolean) {
        // Setting the current value again returns early, so the subject emits only real changes
        // and the log line is not repeated.
        if (hardcodeFeedEnabled == isHardcodeFeedEnabled) return
        Logger.info("updateHardcodeFeatureFeedState = $isHardcodeFeedEnabled")
        hardcodeFeedEnabled = isHardcodeFeedEnabled
        feedStateSubject.onNext(isHardcodeFeedEnabled)
    }
}
