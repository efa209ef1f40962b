package intents

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

/**
 * Builds the send intents the share targets start and checks, before starting one, that some
 * installed app takes it.
 */
object EmailIntentBuilder {

    /**
     * An ACTION_SEND intent: subject and text when given, and the file with a read grant when
     * given; its type is the file's type, or plain text without a file.
     */
    @JvmStatic
    fun createShareIntent(subject: String?, text: String?, mimeType: String?, fileUri: Uri?): Intent =
        Intent(Intent.ACTION_SEND).apply {
            if (!subject.isNullOrEmpty()) putExtra(Intent.EXTRA_SUBJECT, subject)
            if (!text.isNullOrEmpty()) putExtra(Intent.EXTRA_TEXT, text)
            if (fileUri != null) {
                putExtra(Intent.EXTRA_STREAM, fileUri)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            type = if (fileUri != null) mimeType ?: "*/*" else "text/plain"
        }

    @JvmStatic
    fun canResolveIntent(context: Context, intent: Intent): Boolean =
        context.packageManager.queryIntentActivities(intent, 0).isNotEmpty()

    @JvmStatic
    fun isPackageInstalled(context: Context, packageName: String): Boolean = try {
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
