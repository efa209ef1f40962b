/*
 * Opens the content non-menu screen in MenuActivity for content links. The payload is a
 * MonoGalleryIntentInfo built from the cid query parameter.
 */
package deeplink.handlers

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.common.main.MenuActivity
import app.deeplink.DeepLinkParser
import mobi.garlavel.gallery.MonoGalleryIntentInfo

class ContentDeepLinkHandler : DeepLinkParser {

    override fun canHandle(uri: Uri): Boolean {
        return uri.host == "content"
    }

    override fun createIntent(uri: Uri, context: Context): Intent {
        val intent = Intent(context, MenuActivity::class.java)
        intent.putExtra("intent.payload", buildGalleryInfo(uri))
        intent.putExtra("intent.nonmenu.fragment", true)
        intent.putExtra("intent.type", "intent.type.content")
        intent.putExtra("intent.nonmenu.fragment", true)
        return intent
    }

    /**
     * Public, unlike the id getter; ?cid=42 gives MonoGalleryIntentInfo("42", 0), and a missing
     * cid passes null as the id.
     */
    fun buildGalleryInfo(uri: Uri): MonoGalleryIntentInfo {
        return MonoGalleryIntentInfo(getContentId(uri), 0)
    }

    private fun getContentId(uri: Uri): String? {
        return uri.getQueryParameter("cid")
    }
}
