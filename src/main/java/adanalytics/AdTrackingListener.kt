package adanalytics

import ads.analytics2.AdManager

/**
 * Base of the listeners that follow an ad placement's run through its stages (a network started,
 * filled, failed, shown or failed to show) and the events reported on the way.
 */
abstract class AdTrackingListener {

    enum class AdStage { Start, Success, Fail, Shown, FailShow }

    /** An event of [eventName] at [stage], with its message. */
    protected abstract fun onEvent(eventName: String, stage: AdStage, msg: String?)

    /** The run reached [stage] on network [adNet], tier [tier]. */
    protected abstract fun onStage(stage: AdStage, adNet: String?, tier: String?)

    /** The placement's run ended. */
    open fun onFinished(adManager: AdManager) {}
}
