/*
 * Turns links with host comment into a MenuActivity intent that opens the comment non-menu screen.
 * createIntent reads the id, cid and reply query parameters into a MonoGalleryIntentInfo payload,
 * and any parameter that is absent is passed as null.
 */
package deeplink.handlers

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.common.main.MenuActivity
import app.deeplink.DeepLinkParser
import mobi.garlavel.gallery.MonoGalleryIntentInfo

class CommentDeepLinkHandler : DeepLinkParser {

    override fun canHandle(uri: Uri): Boolean {
        return uri.host == "comment"
    }

    override fun createIntent(uri: Uri, context: Context): Intent {
        // Argument order is content id, comment id, reply id, then a fixed 0; for example
        // ?id=5&cid=9 gives ("5", "9", null, 0).
        val galleryInfo = MonoGalleryIntentInfo(
            getContentId(uri),
            getCommentId(uri),
            getReplyId(uri),
            0
        )
        val intent = Intent(context, MenuActivity::class.java)
        intent.putExtra("intent.nonmenu.fragment", true)
        intent.putExtra("intent.payload", galleryInfo)
        intent.putExtra("intent.type", "intent.type.comment")
        return intent
    }

    private fun getCommentId(uri: Uri): String? {
        return uri.getQueryParameter("cid")
    }

    /**
     * Here the content id comes from id, while cid holds the comment id.
     */
    private fun getContentId(uri: Uri): String? {
        return uri.getQueryParameter("id")
    }

    private fun getReplyId(uri: Uri): String? {
        return uri.getQueryParameter("reply")
    }
}
