package poll.stats

import com.google.gson.annotations.SerializedName as c_2

/**
 * Outcome of a poll vote request, kept under the field tag "success".
 */
class PollResult(
        @field:c_2("success") private val isSuccess: Boolean
)
