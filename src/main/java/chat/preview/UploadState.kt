/*
 * Holds one upload's message id, chat name, integer status and optional error text.
 */
package chat.preview

data class UploadState(
    val messageId: String,
    val chatName: String,
    val status: Int,
    val errorDescription: String?
)
