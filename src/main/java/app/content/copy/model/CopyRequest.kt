package app.content.copy.model

import android.net.Uri

/**
 * One save to the device as it goes: started (nothing copied), in progress ([progress] of
 * [total]), finished ([success]) or failed ([error]).
 */
data class CopyRequest(
    override val contentId: String,
    override var progress: Int = 0,
    var total: Int = 0,
    val uri: Uri? = null,
    override val error: Throwable? = null,
    private val finished: Boolean = false,
) : CopyResult {

    constructor(contentId: String, error: Throwable) : this(contentId, 0, 0, null, error)

    override val max: Int
        get() = total

    override fun uri(): Uri? = uri

    override fun isSuccess(): Boolean = finished && error == null

    companion object {
        @JvmStatic
        fun success(contentId: String): CopyRequest = CopyRequest(contentId, 100, 100, finished = true)
    }
}
