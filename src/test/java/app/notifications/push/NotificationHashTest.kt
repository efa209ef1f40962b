package app.notifications.push

import badge.BadgeCriterion
import mobi.garlavel.notifications.channels.Channel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Which status-bar slot a push takes, and when its count goes on the badge. */
class NotificationHashTest {

    private fun push(contentId: String?, replace: Boolean = false, type: String? = "content_smiled", num: Int = -1) =
        NotificationParams(
            title = "t", text = "x", dataContext = null, num = num, channel = Channel.Featured.Regular(),
            contentId = contentId, pushTypeId = type, pushCause = null, thumbUrl = null, replaceNotification = replace,
        )

    @Test
    fun slotRules() {
        // A content's pushes share its slot, the one the feed clears by the content id's hash.
        assertEquals("c1".hashCode(), push("c1").getNotificationHash())
        assertEquals(push("c1", type = "a").getNotificationHash(), push("c1", type = "b").getNotificationHash())
        // A replacing push takes its channel's slot whatever its content.
        assertEquals(push("c1", replace = true).getNotificationHash(), push("c2", replace = true).getNotificationHash())
        // Without content, the type tells pushes apart; both call forms agree.
        assertNotEquals(push(null, type = "a").getNotificationHash(), push(null, type = "b").getNotificationHash())
        assertEquals(push(null).getNotificationHash(), getNotificationHash(push(null)))
    }

    @Test
    fun onlyARealCountGoesOnTheBadge() {
        val criterion = BadgeCriterion()
        assertTrue(criterion.shouldShowBadge(push("c1", num = 3).num))
        assertFalse(criterion.shouldShowBadge(push("c1", num = 0).num))
        assertFalse(criterion.shouldShowBadge(push("c1").num))
    }
}
