/*
 * Uploads a chat cover image and emits its cover url. uploadCover checks the chosen uri against a
 * 5 MB file limit without checking pixel size. It then wraps the file in a multipart part named
 * cover_file and posts it through the chat REST request, running file and network work on the io
 * scheduler. Errors from the upload, and from any step before it, become a response with an empty
 * cover url, so map always receives a response.
 */
package app.chat.ui

import android.content.Context
import android.net.Uri
import app.utils.FileSizeUnit
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import app.profile.avatar.AvatarValidator
import app.files.DocumentFileResolver
import app.files.MediaSize
import java.io.File
import mobi.garlavel.messenger2.models.CoverUploadResponse
import mobi.garlavel.rest.retrofit.GarlaVelRestRequestRx
import mobi.garlavel.rest.retrofit.RestResponse
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

class CoverUploader(private val context: Context) {


    companion object {
        /**
         * The only size rule in force, since minSize and maxSize are zero and checkImageSize is
         * false.
         */
        private val maxCoverBytes: Long = FileSizeUnit.MB.toBytes(5)
    }

    fun uploadCover(uri: Uri?): Observable<String> {
        // Validation runs on io and its result moves to the main thread; each later flatMap
        // switches back to io through its own subscribeOn.
        return AvatarValidator
            .validateImage(
                context = context,
                uri = uri,
                maxFileSize = maxCoverBytes,
                minSize = MediaSize(0, 0),
                maxSize = MediaSize(0, 0),
                checkImageSize = false
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { cropUri -> prepareCoverFile(cropUri) }
            .flatMap { filePart -> uploadFilePart(filePart) }
            .onErrorResumeNext { error: Throwable -> emptyUploadResponseOnError(error) }
            .map { response: RestResponse<CoverUploadResponse> ->
                extractCoverUrl(response)
            }
    }

    private fun createFilePart(uri: Uri, name: String): Observable<MultipartBody.Part> {
        // Observable.create sends any exception thrown in this block to onError, such as the
        // NullPointerException from uri.path!! on a uri without a path, and uploadCover's
        // onErrorResumeNext then handles it.
        return Observable.create { emitter ->
            val mimeType = DocumentFileResolver.getMimeType(context, uri)
            // The uri's path is read as a plain file path, so it must name a local file.
            val file = File(uri.path!!)
            // toMediaTypeOrNull gives null for a missing or malformed mime type, and asRequestBody
            // accepts a null media type.
            val mediaType = mimeType?.toMediaTypeOrNull()
            val requestBody: RequestBody = file.asRequestBody(mediaType)
            val part = MultipartBody.Part.createFormData(
                name,
                file.name,
                requestBody
            )
            emitter.onNext(part)
            emitter.onComplete()
        }
    }

    private fun prepareCoverFile(cropUri: Uri): Observable<MultipartBody.Part> {
        return createFilePart(cropUri, "cover_file")
            .subscribeOn(Schedulers.io())
    }

    private fun uploadFilePart(filePart: MultipartBody.Part): Observable<RestResponse<CoverUploadResponse>> {
        // Upload errors are absorbed here, so uploadCover's own fallback sees only errors from
        // validation or from building the part.
        return GarlaVelRestRequestRx.NewChats.uploadCover(filePart)
            .subscribeOn(Schedulers.io())
            .onErrorResumeNext { error: Throwable -> emptyUploadResponse(error) }
    }

    // Upload failures resolve to a response with an empty cover url
    private fun emptyUploadResponse(ignored: Throwable): Observable<RestResponse<CoverUploadResponse>> {
        return RestResponse<CoverUploadResponse>().apply {
            data = CoverUploadResponse(coverUrl = "")
        }.let { Observable.just(it) }
    }

    /**
     * Builds the same response as emptyUploadResponse, for errors raised before the upload.
     */
    private fun emptyUploadResponseOnError(ignored: Throwable): Observable<RestResponse<CoverUploadResponse>> {
        return RestResponse<CoverUploadResponse>().apply {
            data = CoverUploadResponse(coverUrl = "")
        }.let { Observable.just(it) }
    }

    private fun extractCoverUrl(response: RestResponse<CoverUploadResponse>): String {
        return response.data.coverUrl
    }
}
