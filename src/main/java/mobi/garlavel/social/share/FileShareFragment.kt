package mobi.garlavel.social.share

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import app.files.DocumentFileResolver
import intents.EmailIntentBuilder
import java.io.File
import java.net.URL

/**
 * A share target that can send the post's file as well as its text. [startShare] first gets the
 * file: the local copy when the content names one, else a download of its url into the cache;
 * [fileUri] and [mimeType] then describe it. A target that cannot share without the file says so
 * with setFileRequired(true).
 */
abstract class FileShareFragment<T : ShareContent> : ShareFragment<T>() {

    @JvmField
    protected var fileUri: Uri? = null

    var isFileRequired: Boolean = false
        @JvmName("setFileRequired") set

    val mimeType: String?
        get() = (shareContent.filePath ?: shareContent.fileUrl)?.let { DocumentFileResolver.resolveMimeType(it) }

    override fun startShare(shareContent: T) {
        this.shareContent = shareContent
        when {
            shareContent.filePath?.let { File(it).isFile } == true -> onFileLoaded(File(shareContent.filePath!!))
            !shareContent.fileUrl.isNullOrEmpty() -> loadFile(shareContent)
            isFileRequired -> onShareUnavailable()
            else -> performShare()
        }
    }

    /** A send of the content's text and link, with the file attached when it could be had. */
    protected fun textAndFileIntent(): Intent = EmailIntentBuilder.createShareIntent(
        shareContent.subject,
        IntentShareFragment.shareText(shareContent),
        if (fileUri != null) mimeType else "text/plain",
        fileUri
    )

    /** Downloads the content's file off the main thread and continues on it with [onFileLoaded]. */
    protected fun loadFile(shareContent: ShareContent) {
        val url = shareContent.fileUrl ?: return
        val target = File(File(requireContext().cacheDir, "share").apply { mkdirs() }, File(Uri.parse(url).lastPathSegment ?: "shared").name)
        val main = Handler(Looper.getMainLooper())
        Thread {
            val loaded = runCatching { URL(url).openStream().use { input -> target.outputStream().use { input.copyTo(it) } } }.isSuccess
            main.post { if (loaded) onFileLoaded(target) else if (isFileRequired) onShareUnavailable() else performShare() }
        }.start()
    }

    open fun onFileLoaded(attachmentFile: File) {
        shareContent.filePath = attachmentFile.path
        fileUri = Uri.fromFile(attachmentFile)
        performShare()
    }

    /** The download shows no progress of its own; a target that shows one hides it here. */
    protected open fun hideProgress() = Unit

    /** The share failed: the user is told [message], and the share screen closes. */
    protected fun onShareError(message: String) {
        activity?.run {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
            setResult(Activity.RESULT_CANCELED, intent)
            finish()
        }
    }
}
