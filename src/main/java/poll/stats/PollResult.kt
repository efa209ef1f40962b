package poll.stats

import gw.c_2

/**
 * Outcome of a poll vote request, kept under the field tag "success".
 */
class PollResult(
        @field:c_2("success") private val isSuccess: Boolean
)
