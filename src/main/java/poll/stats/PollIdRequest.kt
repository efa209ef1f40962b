package poll.stats

import com.google.gson.annotations.SerializedName as c_2

/**
 * Holds the poll id for a vote event, under the field tag "id".
 */
class PollIdRequest(
    @field:c_2("id") private val pollId: String
)
