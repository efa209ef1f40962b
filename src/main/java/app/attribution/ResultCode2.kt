/*
 * Closed set of result states, each a singleton object carrying an integer code, with a reverse
 * lookup from code to state.
 */
package app.attribution

sealed class ResultCode2(val code: Int) {
    object Accepted : ResultCode2(CODE_ACCEPTED)
    object Failed : ResultCode2(CODE_FAILED)
    object Cancelled : ResultCode2(CODE_CANCELLED)
    object TimedOut : ResultCode2(CODE_TIMED_OUT)
    object Pending : ResultCode2(CODE_PENDING)

    companion object {

        /**
         * Maps a raw integer back to its singleton, e.g. 41 gives Cancelled; any code outside the
         * five constants gives null, which callers must handle.
         */
        fun fromCode(code: Int) = when(code) {
            CODE_ACCEPTED -> Accepted
            CODE_FAILED -> Failed
            CODE_CANCELLED -> Cancelled
            CODE_TIMED_OUT -> TimedOut
            CODE_PENDING -> Pending
            else -> null
        }

        private const val CODE_ACCEPTED = 10
        private const val CODE_PENDING = 11
        private const val CODE_FAILED = 40
        private const val CODE_CANCELLED = 41
        private const val CODE_TIMED_OUT = 50
    }
}
