package app.content.copy.model

import android.net.Uri

/**
 * Where the save of one post to the device stands, as the save service reports it to the screens:
 * the bytes copied so far of how many, the file once written, and how it ended.
 */
interface CopyResult {
    val contentId: String
    val progress: Int
    val max: Int
    val error: Throwable?

    /** The saved file; empty while the copy runs, null before anything was written. */
    fun uri(): Uri?

    fun isSuccess(): Boolean

    /** True once the save succeeded or failed; a screen stops waiting then. */
    val isCompleted: Boolean
        get() = isSuccess() || error != null
}
