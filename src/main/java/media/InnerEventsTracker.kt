package media

import android.graphics.BitmapFactory
import android.net.Uri
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import app.chat.viewmodel.ChatUploadViewModel
import app.navigation4.ChatNavigator
import chat.preview.UploadState
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import java.io.File

/**
 * The chat screen's media: picks a picture or video from the device for a message, uploads it
 * through [ChatUploadViewModel] (which outlives the screen, so an upload goes on after it closes)
 * and opens a message's media in the chat's viewers.
 */
class InnerEventsTracker(
    private val fragment: Fragment,
    private val uploadViewModel: ChatUploadViewModel,
    private val chatNavigator: ChatNavigator
) {
    private val selections = PublishSubject.create<LocalMediaData>()

    /** Media picked on the device, with its size; the screen sends each one as a message. */
    val mediaSelections: Observable<LocalMediaData> = selections

    /** States of the uploads of every chat; subscribers filter by chat and message. */
    val uploadStates: Observable<UploadState> get() = uploadViewModel.getResults()

    // Registered with the fragment while it is created, as the result API requires.
    private val picker = fragment.registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        if (uri != null) selections.onNext(toLocalMediaData(uri))
    }

    fun openMediaPicker() {
        picker.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageAndVideo))
    }

    /** A video opens in the video viewer (a local one from the device), anything else as an image. */
    fun openMedia(url: String?, type: String?, localUri: String? = null) {
        val uri = Uri.parse(localUri ?: url ?: return)
        if (type == TYPE_VIDEO) {
            chatNavigator.openChatViewVideo(uri, localUri != null)
        } else {
            chatNavigator.openChatViewImage(uri)
        }
    }

    /** Ids of the messages whose media is still being uploaded. */
    fun uploadingMessageIds(): List<String> = uploadViewModel.getPendingMessageIds()

    /**
     * Copies the picked media to a temporary file (the upload deletes it when done) and uploads it
     * as the content of message [localId]; emits that message's upload states.
     */
    fun upload(localId: String, chatName: String, chatType: Int, uri: Uri, startTime: Long): Observable<UploadState> =
        Observable.fromCallable { copyToTempFile(uri) }
            .subscribeOn(Schedulers.io())
            .switchMap { file ->
                val mime = fragment.requireContext().contentResolver.getType(uri) ?: MIME_IMAGE
                val contentType = if (mime.startsWith("video")) TYPE_VIDEO else if (mime == MIME_GIF) TYPE_GIF else TYPE_IMAGE
                uploadViewModel.uploadContent(file, contentType, mime, localId, chatName, chatType, startTime)
            }
            .filter { it.messageId == localId }

    private fun copyToTempFile(uri: Uri): File {
        val context = fragment.requireContext()
        val file = File.createTempFile("chat_upload", null, context.cacheDir)
        context.contentResolver.openInputStream(uri)!!.use { input ->
            file.outputStream().use { input.copyTo(it) }
        }
        return file
    }

    private fun toLocalMediaData(uri: Uri): LocalMediaData {
        // Only the bounds are decoded; a video (or an unreadable file) gives 0 x 0.
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        runCatching {
            fragment.requireContext().contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
        }
        return LocalMediaData(uri, maxOf(options.outWidth, 0), maxOf(options.outHeight, 0))
    }

    private companion object {
        const val TYPE_IMAGE = "img"
        const val TYPE_GIF = "gif"
        const val TYPE_VIDEO = "video"
        const val MIME_IMAGE = "image/jpeg"
        const val MIME_GIF = "image/gif"
    }
}
