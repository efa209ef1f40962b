/*
 * Builds a Guest whose user has an id, nick, nick colour and subscriber count, writes it to an
 * Android Parcel and reads it back through CREATOR. It then checks that the copy's accessors
 * return the same user fields and visit time, and that the moderator flag stays false.
 */
package mobi.garlavel.rest.content

import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A profile guest survives a parcel with its visit time, and shows the user's nick colour and counts. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GuestTest {

    @Test
    fun guestRoundTripsThroughAParcel() {
        val guest = Guest().apply {
            guest = User().apply {
                id = "u7"
                nick = "ann"
                nick_color = "#ff0000"
                num.subscribers = 3
            }
            visit_timestamp = 1_700_000_000L
        }
        val parcel = Parcel.obtain()
        guest.writeToParcel(parcel, 0)
        // The write leaves the parcel's position at its end, so it is rewound to zero; without
        // this, createFromParcel would read past the data.
        parcel.setDataPosition(0)

        val copy = Guest.CREATOR.createFromParcel(parcel)
        parcel.recycle()

        assertEquals("u7", copy.uid)
        assertEquals("ann", copy.nick)
        assertEquals("#ff0000", copy.garviVo)
        assertEquals(3, copy.subscribersCount)
        assertEquals(1_700_000_000L, copy.visit_timestamp)
        assertFalse(copy.isModerator)
    }
}
