package intents

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

/**
 * The share screens hand a post to another app (Twitter, SMS, WhatsApp, Instagram, Snapchat):
 * they build the send intent here and ask first whether an app can take it, so a missing app
 * gives a message instead of an ActivityNotFoundException.
 */
object EmailIntentBuilder {

    /** A send of the given type; subject, text and the shared file are added when given. */
    @JvmStatic
    fun createShareIntent(subject: String?, text: String?, mimeType: String?, fileUri: Uri?): Intent {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = mimeType
        subject?.let { intent.putExtra(Intent.EXTRA_SUBJECT, it) }
        text?.let { intent.putExtra(Intent.EXTRA_TEXT, it) }
        if (fileUri != null) {
            intent.putExtra(Intent.EXTRA_STREAM, fileUri)
            // The receiving app reads the file through this one-URI grant.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        return intent
    }

    @JvmStatic
    fun canResolveIntent(context: Context?, intent: Intent): Boolean =
        context != null && intent.resolveActivity(context.packageManager) != null

    @JvmStatic
    fun isPackageInstalled(context: Context, packageName: String): Boolean =
        try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }

    @JvmStatic
    fun isAppInstalled(context: Context, packageName: String): Boolean = isPackageInstalled(context, packageName)

    /** A view of the link, for Intents.createDeepLinkIntent: whichever app handles the link opens it. */
    @JvmStatic
    fun build(link: String): Intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))

    /** A mail to one recipient (the support address of ClickInteractor); only mail apps take "mailto:". */
    @JvmStatic
    fun build(recipient: String, subject: String, body: String): Intent =
        Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).apply {
            putExtra(Intent.EXTRA_EMAIL, arrayOf(recipient))
            putExtra(Intent.EXTRA_SUBJECT, subject)
            putExtra(Intent.EXTRA_TEXT, body)
        }

    /** A mail to [recipient] with nothing filled in (the GDPR texts' contact link). */
    @JvmStatic
    fun createEmailIntent(recipient: String): Intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$recipient"))
}
