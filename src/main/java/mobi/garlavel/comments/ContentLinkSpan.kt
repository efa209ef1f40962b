/*
 * A link span whose tap reports the link's content, target content and comment ids to a reply
 * listener instead of opening its URL.
 */
package mobi.garlavel.comments

import android.text.style.URLSpan
import android.view.View
import app.comments.listeners.ReplyListener
import app.logging.SoftAssertions
import comments.content.ContentLinkSpan2

class ContentLinkSpan(
    private val link: ContentLinkSpan2,
    private val actionListener: ReplyListener?
) : URLSpan(link.url) {

    override fun onClick(widget: View) {
        SoftAssertions.assertNotNull("actionListener is not null", actionListener)
        actionListener?.onReply(link.contentId, link.targetContentId, link.commentId)
    }
}
