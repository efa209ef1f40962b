/*
 * Outcome type shared by the profile contracts: Cancelled, or Success wrapping a value that may
 * itself be null.
 */
package app.profile.contract

sealed class Result<out T> {
    object Cancelled : Result<Nothing>()
    data class Success<T>(val result: T) : Result<T>()
}
