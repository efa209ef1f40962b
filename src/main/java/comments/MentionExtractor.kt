/*
 * Turns mentions into UserSpan objects for a comment's text. It first drops any mention whose
 * length is outside the allowed range or whose indexes fall outside the text. It also drops any
 * mention whose nick differs from the text at those indexes. Each rejection is reported through
 * SoftAssertions.
 */
package comments

import android.text.SpannableString
import app.logging.SoftAssertions
import comments.content.UserSpan
import mobi.garlavel.comments.models.Mention
import mobi.garlavel.rest.content.User

object MentionExtractor {
    fun extractMentions(text: SpannableString, mentions: List<Mention>): List<UserSpan> {
        return toMentionSpans(filterValidMentions(text, mentions))
    }

    private fun toMentionSpans(mentions: List<Mention>): List<UserSpan> {
        val actualMentions = ArrayList<UserSpan>()
        for (mention in mentions) {
            // stopIndex is inclusive, so one is added to form the span's exclusive end; for
            // example, start 4 and stop 9 cover positions 4 until 10.
            actualMentions.add(
                UserSpan(
                    mention.nick,
                    mention.startIndex,
                    mention.stopIndex + 1,
                    User.createForNewComment(mention.userId, mention.nick, null)
                )
            )
        }
        return actualMentions
    }

    private fun filterValidMentions(text: SpannableString, mentions: List<Mention>): List<Mention> {
        val actualMentions: ArrayList<Mention> = ArrayList<Mention>()
        for (mention in mentions) {
            // The difference between the inclusive indexes must be 3 to 24, so the mention covers
            // 4 to 25 characters.
            val checkRange: Boolean = (mention.stopIndex - mention.startIndex >= 3
                    && mention.stopIndex - mention.startIndex <= 24)
            var checkNick = false
            if (checkRange) {
                val checkIndexes: Boolean = (mention.startIndex >= 0
                        && mention.stopIndex < text.length)
                if (checkIndexes) {
                    val mentionNick: String = text.subSequence(
                        mention.startIndex,
                        mention.stopIndex + 1
                    ).toString()
                    // The mention is kept only when the result of assertTrue is true, meaning its
                    // nick equals the text at its indexes.
                    checkNick = SoftAssertions.assertTrue(
                        "Mention nickname isn't valid",
                        mention.nick.contentEquals(mentionNick)
                    )
                } else {
                    SoftAssertions.fail("Mention indexes aren't valid")
                }
            } else {
                SoftAssertions.fail("Mention range isn't valid")
            }
            if (checkNick) {
                actualMentions.add(mention)
            }
        }
        return actualMentions
    }
}
