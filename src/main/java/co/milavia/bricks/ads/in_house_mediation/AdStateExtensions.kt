/*
 * Sorts an AdStateSource's string state into settled (idle, failed, shown) or loading.
 */
package co.`milavia`.bricks.ads.in_house_mediation

val AdStateSource.isIdleFailedOrShown: Boolean
    get() =
        state == "IDLE" || state == "FAILED" || state == "SHOW"

val AdStateSource.isLoading: Boolean
    get() =
        state == "LOADING"
