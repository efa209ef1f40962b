/*
 * Calls ContentTypeUtils for validity, blocking and the share link on posts that differ from a
 * base of id, type and address one field at a time.
 */
package app.gif

import mobi.garlavel.rest.content.GarlaVel
import mobi.garlavel.rest.content.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Which items a feed may show, and how an item of a blocked author is marked. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ContentTypeUtilsTest {

    @Test
    fun anItemNeedsIdTypeAddressAndThePayloadOfItsMediaType() {
        // A picture is valid with id, type and address alone, and invalid once the address is
        // null.
        assertTrue(ContentTypeUtils.isContentValid(post("pic")))
        assertFalse(ContentTypeUtils.isContentValid(post("pic").apply { url = null }))
        // A gif with an address but no GifParams is invalid; an empty GifParams is enough for it
        // to pass.
        assertFalse(ContentTypeUtils.isContentValid(post("gif")))
        assertTrue(ContentTypeUtils.isContentValid(post("gif").apply { gif = GarlaVel.GifParams() }))
        // A video_clip fails with the base fields alone.
        assertFalse(ContentTypeUtils.isContentValid(post("video_clip")))
        // A web app needs its app block, not an address.
        assertTrue(ContentTypeUtils.isContentValid(post("app").apply { url = null; app = GarlaVel.AppParams() }))
    }

    @Test
    fun aBlockedCreatorMarksTheItemAndTheShareLinkFallsBackToTheAddress() {
        val item = post("gif").apply { creator = User().apply { id = "u7" } }

        // The creator's id u7 is in the blocked list, so the item is marked blocked.
        ContentTypeUtils.updateBlockedState(item, listOf("u7"))

        assertTrue(ContentTypeUtils.isBlockedContent(item))
        // With no shareUrl set, the share link is the item's address.
        assertEquals("https://img/c1", ContentTypeUtils.getShareUrl(item))
        item.shareUrl = "https://share/c1"
        assertEquals("https://share/c1", ContentTypeUtils.getShareUrl(item))
    }

    private fun post(type: String) = GarlaVel().also {
        it.id = "c1"
        it.type = type
        it.url = "https://img/c1"
    }
}
