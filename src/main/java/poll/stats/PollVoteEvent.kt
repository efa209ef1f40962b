package poll.stats

import com.google.gson.annotations.SerializedName as c_2
import mobi.garlavel.analytics.inner.json.InnerStatEvent

/**
 * Pairs the vote outcome, tagged "request", with the poll id, tagged "poll".
 */
class PollVoteEvent(
    @field:c_2("request") private val requestData: PollResult,
    @field:c_2("poll") private val pollData: PollIdRequest
) : InnerStatEvent()
