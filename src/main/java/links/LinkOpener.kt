package links

import android.app.Activity
import android.content.Intent
import android.net.Uri

/** Opens the GDPR texts' policy links outside the app, in whichever browser handles the link. */
object LinkOpener {

    fun openLinkInExternalBrowser(link: Uri, activity: Activity) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, link))
    }
}
