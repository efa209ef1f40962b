package social.share

import org.robolectric.RuntimeEnvironment
import android.content.Context
import android.net.Uri
import mobi.garlavel.rest.content.Comment
import mobi.garlavel.rest.content.GarlaVel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Share links: each target tags the link so that ShareUrlUtils reads back where a visit came from. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LinkBuilderTest {
    private val context = RuntimeEnvironment.getApplication()
    private val post = GarlaVel().apply {
        id = "c1"
        type = "pic"
        title = "Monday mood"
        share_url = "https://mainsite.example/picture/monday-mood-c1"
    }

    @Test
    fun eachTargetTagsTheLinkItsCodeAndTheSourceIsReadBack() {
        for (target in listOf(ShareActionType.INTENT_SEND, ShareActionType.WHATSAPP, ShareActionType.COPY_LINK)) {
            val link = LinkBuilder.buildContentLink(post, target)
            assertEquals(target.code, ShareUrlUtils.getSourceFromUrl(link))
        }
    }

    @Test
    fun replyLinkNamesTheCommentAndItsThreadAndKeepsAnExistingTag() {
        val reply = Comment().apply { id = "m7"; root_comm_id = "m1" }

        val uri = Uri.parse(LinkBuilder.buildCommentLink(post, ShareActionType.SMS, reply))

        assertEquals("m7", uri.getQueryParameter("commentId"))
        assertEquals("m1", uri.getQueryParameter("rootId"))
        assertEquals("sms_android", uri.getQueryParameter("s"))
        assertEquals(uri.toString(), LinkBuilder.makeLink(uri.toString(), ShareActionType.VK))
    }

    @Test
    fun suffixAndTitleFallBackWhenThePostHasNoTitle() {
        assertEquals("Monday mood, shared from Briroto", LinkBuilder.buildShareSuffix(context, post))
        val video = GarlaVel().apply { type = GarlaVel.TYPE_VIDEO_CLIP }
        assertEquals("Shared from Briroto", LinkBuilder.buildShareSuffix(context, video))
        assertEquals("Look at this video", LinkBuilder.makeShareTitle(context, video))
        assertEquals("", LinkBuilder.buildContentLink(video, ShareActionType.SMS))
    }
}
