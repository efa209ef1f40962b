/*
 * Gson body that serializes a poll id under "id".
 */
package poll.stats

import com.google.gson.annotations.SerializedName

class PollIdRequest(
    @field:SerializedName("id") private val pollId: String
)
