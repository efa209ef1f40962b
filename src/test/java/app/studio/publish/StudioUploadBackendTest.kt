/*
 * Uploads studio posts to a BackendSession through a Retrofit interface declared in the test, then
 * reads them back from the collective feed. upload turns a StudioPublishContent into multipart
 * parts. These are the media file, when there is one, resolved through DocumentFileResolver, plus
 * JSON text fields for the tags, the publish time and visibility, the coordinates, and the title
 * with the description. Each test signs in first and then reads the feed's first item, so the
 * newest post must come back at the top. tearDown stops the session.
 */
package app.studio.publish

import android.net.Uri
import org.robolectric.RuntimeEnvironment
import app.files.DocumentFileResolver
import backend.BackendSession
import com.google.gson.Gson
import mobi.garlavel.rest.content.GarlaVelFeed
import mobi.garlavel.rest.content.TaskInfo
import mobi.garlavel.rest.content.upload.Coordinates
import mobi.garlavel.rest.content.upload.Publish
import mobi.garlavel.rest.content.upload.TextPost
import mobi.garlavel.rest.retrofit.RestResponse
import mobi.garlavel.studio.editing.viewmodel.StudioCaption
import mobi.garlavel.studio.main.model.StudioMediaContent
import mobi.garlavel.studio.main.model.StudioPublishContent
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import java.io.File

/**
 * A studio post goes up to the backend stand-in and shows in the feeds. Retrofit.FunRestInterface
 * and the request builder behind StudioPublisher (GarlaVelRestRequestRx.Studio) are not in the build
 * yet, so the calls are declared here as they stand in Retrofit.java and the parts are built from the
 * studio's own models.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StudioUploadBackendTest {
    /**
     * Declares two endpoints: a multipart upload to contenthub that returns task info, and a
     * form-encoded read of the collective feed with a limit, a content id and paging cursors.
     */
    interface Studio {
        @POST("contenthub")
        @Multipart
        fun uploadContent(@Part file: MultipartBody.Part?, @Part preview: MultipartBody.Part?, @PartMap params: Map<String, @JvmSuppressWildcards RequestBody>): Call<RestResponse<TaskInfo>>

        @FormUrlEncoded
        @POST("feeds/collective")
        fun getCollective(@Field("limit") limit: Int, @Field("contentId") contentId: String?, @Field("prev") prev: String?, @Field("next") next: String?): Call<RestResponse<GarlaVelFeed>>
    }

    private val backend = BackendSession()
    private val gson = Gson()
    /**
     * A Retrofit implementation of Studio bound to the session's server.
     */
    private val api = backend.api(Studio::class.java)

    @After
    fun tearDown() = backend.stop()

    private fun signIn() = backend.signIn()

    /** The upload's parts as StudioPublisher.uploadContent hands them on: the file, then the post's fields. */
    private fun upload(post: StudioPublishContent): TaskInfo {
        val context = RuntimeEnvironment.getApplication()
        val media = post.mediaContent
        // The resolver's result is taken with !!, so a URI it cannot resolve fails the test here.
        val file = media?.let { DocumentFileResolver.resolve(context, it.uri)!!.file }
        val text = "text/plain".toMediaType()
        // linkedMapOf keeps insertion order, so the fields go out in this order. With no latLng,
        // the coordinates field still goes up, holding two null floats.
        val params = linkedMapOf(
            "tags" to gson.toJson(post.tags).toRequestBody(text),
            "publish" to gson.toJson(Publish(post.postTime, post.visibility)).toRequestBody(text),
            "coordinates" to gson.toJson(Coordinates(post.latLng?.latitude?.toFloat(), post.latLng?.longitude?.toFloat())).toRequestBody(text),
            "text_post" to gson.toJson(TextPost(post.title, post.description)).toRequestBody(text)
        )
        // The type field is added only for posts with media, after the four fixed fields.
        media?.let { params["type"] = it.mimeType.toRequestBody(text) }
        // The file part carries the media's file name and MIME type. A post without media sends no
        // file part.
        val part = file?.let { MultipartBody.Part.createFormData("file", it.name, it.asRequestBody(media.mimeType.toMediaType())) }
        // The preview part is always null. execute() blocks until the response arrives, and
        // body()!! fails the test on an empty body.
        return api.uploadContent(part, null, params).execute().body()!!.data
    }

    /**
     * Asks for 50 items with no content id and no cursors, which gives the top of the feed.
     */
    private fun collective() = api.getCollective(50, null, null, null).execute().body()!!.data.list

    @Test
    fun pickedImageIsPublishedAndShowsFirstInTheCollectiveFeed() {
        signIn()
        // The picked image is a temporary file of four bytes. upload resolves it back through its
        // file URI.
        val picked = File.createTempFile("picked", ".png").apply { writeBytes(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte())) }
        val media = StudioMediaContent(picked.name, Uri.fromFile(picked), "image/png", "gallery", caption = StudioCaption(text = "when it's Monday"))

        // The title and the two tags are what the feed's top item must echo back.
        val task = upload(StudioPublishContent(media, listOf("cats", "monday"), null, false, null, "My cat", null))

        // A completed state is the server's answer for this very upload, since the call above was
        // synchronous.
        assertEquals("completed", task.state)
        val top = collective().first()
        assertEquals("pic", top.type)
        assertEquals("My cat", top.title)
        assertEquals(listOf("cats", "monday"), top.tags)
        assertEquals("lena", top.creator!!.nick)
    }

    @Test
    fun textPostGoesUpWithoutAFile() {
        signIn()
        val post = StudioPublishContent(null, emptyList(), null, false, null, "Hello", "A post made of words")
        // With no media, upload sends neither a file part nor a type field, only the four text
        // fields.
        assertTrue(post.isTextPost)

        upload(post)

        val top = collective().first()
        assertEquals("text", top.type)
        // The description comes back through the text_post field built from TextPost.
        assertEquals("A post made of words", top.description)
    }

}
