package p.haeg.adapters

/** Where a format stands on the dashboard: waiting for its first init, impression or time-limit check, or done. */
enum class AdFormatStatus(val text: String) {
    WAITING_INIT("Waiting for initialization"),
    INITIALIZED("Initialized"),
    WAITING_IMPRESSION("Waiting for impression"),
    IMPRESSION("Impression received"),
    WAITING_TIME_LIMIT("Waiting for time limit"),
    SUCCESS_TIME_LIMIT("Time limit passed"),
    FAILURE_TIME_LIMIT("Time limit failed"),
}
