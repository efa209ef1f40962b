package mobi.garlavel.social.share

import java.io.Serializable

/**
 * What one share target sends: subject and text for text targets, the file (url, local path,
 * size) for targets that post media, [fallbackText] for targets whose text limit the text exceeds, and
 * [refer], the screen the share started from.
 * Serializable, as it goes to the share screen in its intent.
 */
open class ShareContent : Serializable {
    @JvmField var subject: String? = null
    @JvmField var text: String? = null
    @JvmField var fallbackText: String? = null
    @JvmField var title: String? = null
    @JvmField var fileUrl: String? = null
    @JvmField var filePath: String? = null
    @JvmField var fileSize: Long = 0L
    @JvmField var refer: ShareRefer? = null
}
