/*
 * Gson payload with a single success flag under "success".
 */
package poll.stats

import com.google.gson.annotations.SerializedName

class PollResult(
        @field:SerializedName("success") private val isSuccess: Boolean
)
