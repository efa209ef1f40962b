/*
 * Analytics event that serializes a poll result under "request" and a poll id under "poll".
 */
package poll.stats

import com.google.gson.annotations.SerializedName
import mobi.garlavel.analytics.inner.json.InnerStatEvent

class PollVoteEvent(
    @field:SerializedName("request") private val requestData: PollResult,
    @field:SerializedName("poll") private val pollData: PollIdRequest
) : InnerStatEvent()
