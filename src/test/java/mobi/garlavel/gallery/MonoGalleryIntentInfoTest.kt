package mobi.garlavel.gallery

import android.os.Bundle
import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** What a gallery is opened with, as it travels through intents and fragment arguments. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MonoGalleryIntentInfoTest {

    @Test
    fun aReplyLinkOpensCommentsAtItsRootAndSurvivesTheIntent() {
        val sent = MonoGalleryIntentInfo("c1", "root7", "reply9", 0)

        val got = roundTrip(sent)

        assertEquals("c1", got.contentId)
        assertEquals("root7", got.commentId)
        assertEquals("reply9", got.replyId)
        assertTrue(got.isReply)
        assertTrue(got.shouldOpenComments())
    }

    @Test
    fun aPlainContentLinkOpensNoComments() {
        val got = roundTrip(MonoGalleryIntentInfo("c1", 2))

        assertFalse(got.shouldOpenComments())
        assertFalse(got.isReply)
        assertEquals(2, got.openSource)
    }

    private fun roundTrip(info: MonoGalleryIntentInfo): MonoGalleryIntentInfo {
        val parcel = Parcel.obtain()
        Bundle().apply { putParcelable("ARG_INTENT_INFO", info) }.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val bundle = Bundle.CREATOR.createFromParcel(parcel)
        bundle.classLoader = MonoGalleryIntentInfo::class.java.classLoader
        @Suppress("DEPRECATION")
        return bundle.getParcelable("ARG_INTENT_INFO")!!
    }
}
