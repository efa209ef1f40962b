/*
 * Writes push and share data into intents with InnerAnalyticsHelper and reads them back. Push data
 * is checked after a parcel round trip, so whatever the helper stores must be parcelable and come
 * back equal. Share data is read from a link's query into a plain intent, and the id only counts
 * when the link's host is compilations.
 */
package app.analytics4

import android.content.Intent
import android.net.Uri
import android.os.Parcel
import mobi.garlavel.analytics.inner.PushAnalyticsData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Push and share data ride in the intent a notification or link opens, and come back out as they went in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class InnerAnalyticsHelperTest {

    private val helper = InnerAnalyticsHelper()

    /** The intent as the opened activity gets it: written to a parcel and read back. */
    private fun Intent.delivered(): Intent {
        // Parcels come from a pool, so the recycle in finally hands this one back even if writing
        // or reading throws.
        val parcel = Parcel.obtain()
        try {
            writeToParcel(parcel, 0)
            // Rewinds to the start so reading begins where writing did.
            parcel.setDataPosition(0)
            return Intent.CREATOR.createFromParcel(parcel)
        } finally {
            parcel.recycle()
        }
    }

    @Test
    fun pushDataSurvivesDeliveryOfTheOpenedIntent() {
        val data = PushAnalyticsData("41", "friends", null, "message", featuredShowAt = 17L, expanded = false, isFullscreen = true)
        val intent = Intent().also { helper.setPushAnalyticsData(it, data); helper.setFullScreenNotification(it) }.delivered()

        assertTrue(helper.hasPushAnalyticsData(intent))
        // The object read back must equal the one written, so every field the helper stores has to
        // survive the parcel.
        assertEquals(data, helper.getPushAnalyticsData(intent))
        assertTrue(helper.isFullScreenNotification(intent))
        // Clearing acts on the delivered intent in place, and the next check reads the same
        // intent; a bare intent reports no push data.
        helper.clearFullScreenNotification(intent)
        assertFalse(helper.isFullScreenNotification(intent))
        assertFalse(helper.hasPushAnalyticsData(Intent()))
    }

    @Test
    fun shareParamsAreReadFromTheLinkAndTheIdOnlyForCompilations() {
        val intent = Intent()
        // s gives the share type, pid the source and id the compilation id, which is kept here
        // because the host is compilations.
        helper.applyShareParams(intent, Uri.parse("app://compilations?s=link&pid=feed&id=77"))
        assertEquals("link", helper.getShareType(intent))
        assertEquals("feed", helper.getShareSource(intent))
        assertEquals("77", helper.getShareCompilationsId(intent))

        val other = Intent()
        // Under the content host the id is ignored; an s that is present but empty gives an empty
        // type, while the missing pid gives null.
        helper.applyShareParams(other, Uri.parse("app://content?s=&id=5"))
        assertEquals("", helper.getShareType(other))
        assertNull(helper.getShareSource(other))
        assertNull(helper.getShareCompilationsId(other))
    }
}
