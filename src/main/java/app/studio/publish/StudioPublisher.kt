/*
 * Turns a StudioPublishContent into a started publish job and reports its publication id through
 * RxJava Observables. publish() picks a path from the media mime type. Text posts and images are
 * uploaded through the REST client and, once a task id comes back, handed to PublishService. GIFs
 * and videos first resolve their content and caption URIs to file paths, then start
 * PublishGifService or PublishVideoService with the edit settings as Intent extras. Every service
 * start first registers the id with the PublicationContentCache and runs on the main thread after
 * the returned Observable is subscribed.
 */
package app.studio.publish

import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import app.caption.CaptionSwitcherPosition
import app.files.DocumentFileResolver
import com.common.studio.publish.PublishGifService
import com.common.studio.publish.PublishService
import com.common.studio.publish.PublishVideoService
import mobi.garlavel.gallery.MonoGalleryIntentInfo
import mobi.garlavel.rest.content.TaskInfo
import mobi.garlavel.rest.content.upload.Coordinates
import mobi.garlavel.rest.content.upload.Publish
import mobi.garlavel.rest.content.upload.TextPost
import mobi.garlavel.rest.retrofit.GarlaVelRestRequestRx
import mobi.garlavel.rest.retrofit.RestResponse
import mobi.garlavel.studio.main.model.StudioPublishContent
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import app.studio.coordinator.StudioMediaNavigator
import analytics.StudioAnalyticsManager
import mimetypes.MimeTypes
import publishdate.PublishDateConverter
import java.io.FileNotFoundException

/**
 * Holds the activity used to start services and resolve documents, the cache that registers
 * publications, the analytics manager for publish events and the navigator that opens the gallery.
 */
class StudioPublisher(
    private val activity: AppCompatActivity,
    private val publicationManager: PublicationContentCache,
    private val studioAnalyticsManager: StudioAnalyticsManager,
    private val studioCoordinator: StudioMediaNavigator
) {

    companion object {
        /**
         * The !! throws if mediaContent is null. Callers only get here from mime-type branches, and
         * those already required mediaContent to be non-null.
         */
        private fun startPublishGifService(
            studioPublisher: StudioPublisher,
            publicationId: Long,
            studioPublishContent: StudioPublishContent,
            filePath: String,
            captionFilePath: String?
        ): Long {
            // The id is registered with the cache before the service is started, so the cache
            // already knows the publication when the service begins.
            studioPublisher.publicationManager.startPublication(publicationId)

            val mediaContent = studioPublishContent.mediaContent!!
            val captionSizeAdjustment = mediaContent.caption

            // Maps the caption direction to 1 or 2; when there is no caption or no direction this
            // is null, and a null extra is put.
            val captionPosition = captionSizeAdjustment?.direction?.let { studioPublisher.toCaptionPosition(it) }

            studioPublisher.activity.startService(
                Intent(
                    studioPublisher.activity,
                    PublishGifService::class.java
                ).apply {
                    putExtra("INTENT_FILENAME", filePath)
                    putExtra("INTENT_CAPTION_FILENAME", captionFilePath)
                    putExtra("INTENT_CAPTION_POSITION", captionPosition)
                    putExtra("INTENT_CAPTION_TEXT", captionSizeAdjustment?.text)
                    // Tags are turned into an array because the list itself is not put as an extra
                    // here.
                    putExtra("INTENT_TAGS", studioPublishContent.tags.toTypedArray())
                    putExtra("INTENT_FOR_SUBSCRIBERS_ONLY", studioPublishContent.isForSubsOnly)
                    putExtra("INTENT_PUBLICATION_ID", publicationId)
                    putExtra(
                        "INTENT_PUBLISH_AT",
                        PublishDateConverter.unwrapPublishDate(studioPublishContent.postTime)
                    )
                    // Latitude and longitude are null when latLng is null, and are then put as null
                    // extras.
                    val lat = studioPublishContent.latLng?.latitude
                    putExtra("INTENT_LAT", lat)
                    val lon = studioPublishContent.latLng?.longitude
                    putExtra("INTENT_LON", lon)
                    putExtra("INTENT_TITLE", studioPublishContent.title)
                    putExtra("INTENT_DESCRIPTION", studioPublishContent.description)
                }
            )

            // Returns the same id it was given, so the wrapping Observable emits the publication
            // id.
            return publicationId
        }

        private fun startPublishService(
            studioPublisher: StudioPublisher, publicationId: Long,
            taskInfo: TaskInfo, studioPublishContent: StudioPublishContent, isDelayedContent: Boolean
        ): Long {
            studioPublisher.publicationManager.startPublication(publicationId)

            studioPublisher.activity.startService(
                Intent(
                    studioPublisher.activity,
                    PublishService::class.java
                ).apply {
                    // Only the task id, retry value and flags are sent here, not file paths,
                    // because the upload already happened through the REST call that produced
                    // taskInfo.
                    putExtra("task_id", taskInfo.id)
                    putExtra("task_retry", taskInfo.retry_after)
                    putExtra("for.subscribers.only", studioPublishContent.isForSubsOnly)
                    putExtra("publication.id", publicationId)
                    putExtra("is.delayed.content", isDelayedContent)
                }
            )

            return publicationId
        }

        private fun startPublishVideoService(
            studioPublisher: StudioPublisher,
            publicationId: Long,
            studioPublishContent: StudioPublishContent,
            filePath: String,
            captionFilePath: String?
        ): Long {
            studioPublisher.publicationManager.startPublication(publicationId)

            val mediaContent = studioPublishContent.mediaContent!!
            val captionSizeAdjustment = mediaContent.caption

            val captionPosition = captionSizeAdjustment?.direction?.let { studioPublisher.toCaptionPosition(it) }

            studioPublisher.activity.startService(
                Intent(
                    studioPublisher.activity,
                    PublishVideoService::class.java
                ).apply {
                    putExtra("INTENT_FILENAME", filePath)
                    putExtra("INTENT_CAPTION_FILENAME", captionFilePath)
                    putExtra("INTENT_CAPTION_POSITION", captionPosition)
                    // The mute state is sent only to the video service; the GIF service gets the
                    // caption text instead.
                    putExtra("INTENT_MUTE_STATE", mediaContent.isMuted)
                    putExtra("INTENT_TAGS", studioPublishContent.tags.toTypedArray())
                    putExtra("INTENT_FOR_SUBSCRIBERS_ONLY", studioPublishContent.isForSubsOnly)
                    putExtra("INTENT_PUBLICATION_ID", publicationId)
                    putExtra(
                        "INTENT_PUBLISH_AT",
                        PublishDateConverter.unwrapPublishDate(studioPublishContent.postTime)
                    )
                    // Same latitude and longitude handling as the GIF service: both are null
                    // extras when latLng is null.
                    val lat = studioPublishContent.latLng?.latitude
                    putExtra("INTENT_LAT", lat)
                    val lon = studioPublishContent.latLng?.longitude
                    putExtra("INTENT_LON", lon)
                    // Trim and crop extras are null when trim or crop is null.
                    val trimStart = mediaContent.trim?.startMillis
                    // Trim bounds are in milliseconds, taken from the media content's trim
                    // settings.
                    putExtra("TRIM_START", trimStart)
                    val trimEnd = mediaContent.trim?.endMillis
                    putExtra("TRIM_END", trimEnd)
                    val crop = mediaContent.crop?.cropRect
                    putExtra("CROP", crop)
                    putExtra("INTENT_TITLE", studioPublishContent.title)
                    putExtra("INTENT_DESCRIPTION", studioPublishContent.description)
                }
            )

            return publicationId
        }

        private fun openMonoGallery(
            studioPublisher: StudioPublisher,
            isDelayedContent: Boolean,
            publicationId: Long
        ) {
            // The gallery gets the publication id and the delayed flag; the other arguments are
            // fixed values that do not depend on the content.
            studioPublisher.studioCoordinator.openGallery(
                MonoGalleryIntentInfo(
                    null,
                    null,
                    null,
                    2,
                    null,
                    isDelayedContent,
                    false,
                    -1,
                    -1,
                    false,
                    publicationId
                )
            )
        }

        private fun resolveFilePath(studioPublisher: StudioPublisher, it: Uri): String {
            // Throws FileNotFoundException when the resolver returns null or its file is null;
            // inside Observable.fromCallable this becomes an onError instead of a crash at call
            // time.
            return DocumentFileResolver.resolve(studioPublisher.activity, it)?.file?.absolutePath
                ?: throw FileNotFoundException()
        }
    }

    /**
     * The gallery opens only when the result is subscribed, and the Observable emits a single Unit
     * afterwards.
     */
    fun openGallery(publicationId: Long, isDelayedContent: Boolean): Observable<Unit> =
        Observable.fromCallable {
            openMonoGallery(this, isDelayedContent, publicationId)
        }

    /**
     * Returns the publication id once a start succeeds, or 0L when nothing was started: no mime
     * type without isTextPost, an unsupported mime type, or an upload response without a task id.
     */
    fun publish(studioPublishContent: StudioPublishContent): Observable<Long> {
        val mediaContent = studioPublishContent.mediaContent

        val mimeType = mediaContent?.mimeType

        // Analytics run only when a mime type exists, so text posts without media are not tracked;
        // mediaContent!! holds because a non-null mimeType came from a non-null mediaContent.
        mimeType?.let {
            val contentMode = StudioAnalyticsManager.contentType(it)
            studioAnalyticsManager.trackPublish(
                contentMode,
                mediaContent!!.id,
                mediaContent.source
            )
        }

        // The id is taken before the branch is chosen, so the paths that emit 0L still read it but
        // start nothing with it.
        val publicationId = this@StudioPublisher.publicationManager.getCurrentTime()
        // A non-null postTime marks the content as delayed. The flag goes to PublishService and to the
        // gallery.
        val isDelayedContent = studioPublishContent.postTime != null

        // Example: mediaContent null and isTextPost true goes to the upload with no file;
        // mediaContent null and isTextPost false falls to the next branch and emits 0L.
        return if (mimeType == null && studioPublishContent.isTextPost) {
            uploadContent(studioPublishContent, publicationId, isDelayedContent)
        } else when {
            mimeType == null -> {
                Observable.just(0L)
            }

            // GIF is tested before image, so a mime type that both checks accept takes the GIF
            // path; this branch ends in startPublishGifService.
            MimeTypes.isGif(mimeType) -> {
                createImagePublication(studioPublishContent, publicationId)
            }

            MimeTypes.isImage(mimeType) -> {
                // Images take the same REST upload and PublishService path as text posts.
                uploadContent(studioPublishContent, publicationId, isDelayedContent)
            }

            MimeTypes.isVideo(mimeType) -> {
                // Video mime types go through publishGifContent, which ends in
                // startPublishVideoService.
                publishGifContent(studioPublishContent, publicationId)
            }

            else -> {
                Observable.just(0L)
            }
        }
    }

    private fun startTaskForResponse(
        studioPublisher: StudioPublisher,
        studioPublishContent: StudioPublishContent,
        publicationId: Long,
        isDelayedContent: Boolean,
        it: RestResponse<TaskInfo>
    ): Observable<Long> {
        val taskInfo = it.data
        // Covers both a response with no data and data with a null id; either way 0L is emitted
        // and no service starts.
        return if (taskInfo?.id == null) {
            Observable.just(0L)
        } else {
            studioPublisher.createTaskPublication(
                taskInfo,
                studioPublishContent,
                publicationId,
                isDelayedContent
            )
        }
    }

    /**
     * Used as the combineLatest combiner in publishGifContent to pair the content path with the
     * caption path.
     */
    private fun combineFileNames(
        contentFileName: String,
        captionFileName: String
    ) = Pair(contentFileName, captionFileName)

    /**
     * Used as the combineLatest combiner in createImagePublication; it builds the same pair as
     * combineFileNames.
     */
    private fun combineFileNamesPair(contentFileName: String, captionFileName: String) = Pair(
        contentFileName,
        captionFileName
    )

    /**
     * An empty second element becomes a null caption path. Example: Pair("/a.mp4", "") starts the
     * video service with captionFilePath null.
     */
    private fun startVideoFromPair(
        studioPublisher: StudioPublisher,
        studioPublishContent: StudioPublishContent,
        publicationId: Long,
        it: Pair<String, String>
    ): Observable<Long> = studioPublisher.createVideoPublication(
        studioPublishContent,
        it.first,
        it.second.takeIf { it1 -> it1.isNotEmpty() },
        publicationId
    )

    /**
     * Same pair handling as startVideoFromPair, but it ends in the GIF service.
     */
    private fun startGifFromPair(
        studioPublisher: StudioPublisher,
        studioPublishContent: StudioPublishContent,
        publicationId: Long,
        it: Pair<String, String>
    ): Observable<Long> = studioPublisher.createGifPublication(
        studioPublishContent,
        it.first,
        it.second.takeIf { it1 -> it1.isNotEmpty() },
        publicationId
    )

    /**
     * The service start is deferred to subscription; here that happens inside switchMap after
     * observeOn, so it runs on the main thread.
     */
    private fun createGifPublication(
        studioPublishContent: StudioPublishContent,
        filePath: String,
        captionFilePath: String?,
        publicationId: Long
    ): Observable<Long> = Observable.fromCallable {
        startPublishGifService(
            this,
            publicationId,
            studioPublishContent,
            filePath,
            captionFilePath
        )
    }

    /**
     * Deferred like the other create methods; it is reached only after the upload response carried
     * a task id.
     */
    private fun createTaskPublication(
        taskInfo: TaskInfo,
        studioPublishContent: StudioPublishContent,
        publicationId: Long,
        isDelayedContent: Boolean
    ): Observable<Long> =
        Observable.fromCallable {
            startPublishService(
                this,
                publicationId,
                taskInfo,
                studioPublishContent,
                isDelayedContent
            )
        }

    private fun createVideoPublication(
        studioPublishContent: StudioPublishContent,
        filePath: String,
        captionFilePath: String?,
        publicationId: Long
    ): Observable<Long> = Observable.fromCallable {
        startPublishVideoService(
            this,
            publicationId,
            studioPublishContent,
            filePath,
            captionFilePath
        )
    }

    private fun publishGifContent(
        studioPublishContent: StudioPublishContent,
        publicationId: Long
    ): Observable<Long> {
        // Requires mediaContent to be non-null, which publish() guarantees by reaching this only with a
        // mime type.
        val mediaContent = studioPublishContent.mediaContent!!

        // An empty caption path stands for "no caption file"
        return Observable.combineLatest(
            resolveFilePathRx(mediaContent.uri),
            mediaContent.caption?.captionUri?.let { resolveFilePathRx(it) }
                ?: Observable.just(""),
            ::combineFileNames
        )
            .observeOn(AndroidSchedulers.mainThread())
            .switchMap {
                // Each source emits once, so the pair arrives once and switchMap starts the video
                // service once; if either path fails to resolve, the chain ends with
                // FileNotFoundException before any service start.
                startVideoFromPair(
                    this,
                    studioPublishContent,
                    publicationId,
                    it
                )
            }
    }

    private fun createImagePublication(
        studioPublishContent: StudioPublishContent,
        publicationId: Long
    ): Observable<Long> {
        // Safe to dereference because publish() calls this only from the GIF branch, which needs a
        // non-null mime type and so a non-null mediaContent.
        val mediaContent = studioPublishContent.mediaContent!!

        // An empty caption path stands for "no caption file"
        return Observable.combineLatest(
            resolveFilePathRx(mediaContent.uri),
            mediaContent.caption?.captionUri?.let { resolveFilePathRx(it) }
                ?: Observable.just(""),
            ::combineFileNamesPair
        )
            .observeOn(AndroidSchedulers.mainThread())
            .switchMap {
                // As in publishGifContent, one pair leads to one GIF service start, and a failed
                // resolution ends the chain before it.
                startGifFromPair(
                    this,
                    studioPublishContent,
                    publicationId,
                    it
                )
            }
    }

    /**
     * The returned number is what goes into INTENT_CAPTION_POSITION: TOP becomes 1 and BOTTOM
     * becomes 2.
     */
    private fun toCaptionPosition(captionDirection: CaptionSwitcherPosition): Int = when (captionDirection) {
        CaptionSwitcherPosition.TOP -> 1
        CaptionSwitcherPosition.BOTTOM -> 2
    }

    private fun uploadContent(
        studioPublishContent: StudioPublishContent,
        publicationId: Long,
        isDelayedContent: Boolean
    ): Observable<Long> {
        // The file is null when there is no media content, which is the isTextPost path in publish(), or
        // when the URI does not resolve. In both cases the upload gets a null file.
        val file = studioPublishContent.mediaContent?.uri?.let {
            // This resolution runs when uploadContent is called, not on subscription, unlike
            // resolveFilePathRx; a failed resolution gives null rather than an error.
            DocumentFileResolver.resolve(
                activity,
                it
            )?.file
        }

        // Publish carries postTime and visibility, Coordinates carries latitude and longitude as
        // Float (both null without latLng), and TextPost carries the title and description.
        return GarlaVelRestRequestRx.Studio.uploadContentRx(
            file,
            studioPublishContent.mediaContent?.mimeType,
            null,
            null,
            studioPublishContent.tags,
            null,
            Publish(
                studioPublishContent.postTime,
                studioPublishContent.visibility
            ), Coordinates(
                studioPublishContent.latLng?.latitude?.toFloat(),
                studioPublishContent.latLng?.longitude?.toFloat()
            ), null,
            null,
            TextPost(
                studioPublishContent.title,
                studioPublishContent.description
            )
        )
            .observeOn(AndroidSchedulers.mainThread())
            .switchMap {
                // The response is handled on the main thread, so any PublishService start that
                // follows is made from there.
                return@switchMap startTaskForResponse(
                    this,
                    studioPublishContent,
                    publicationId,
                    isDelayedContent,
                    it
                )
            }
    }

    /**
     * Resolution runs when the returned Observable runs, not when this method is called.
     */
    private fun resolveFilePathRx(uri: Uri) = Observable.fromCallable { resolveFilePath(this, uri) }
}
