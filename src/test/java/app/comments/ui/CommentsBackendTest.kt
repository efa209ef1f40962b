/*
 * Exercises comment calls through a Retrofit interface against a local backend that serves content
 * c1 with two stored comments, m1 and m2. BackendSession supplies the server and the API, tests
 * that write call signIn first, and tearDown stops the server after each test. The app's feed and
 * smile-state classes are applied to the returned data to check paging and counting.
 */
package app.comments.ui

import backend.BackendServer
import backend.BackendSession
import comment.rating.CommentSmileState
import mobi.garlavel.rest.content.CommentResponse
import mobi.garlavel.rest.content.CommentsFeedImpl
import mobi.garlavel.rest.content.RepliesFeed
import mobi.garlavel.rest.content.SmilesCounter
import mobi.garlavel.rest.retrofit.RestResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The comment calls of CommentsRequests against the backend stand-in. Retrofit.FunRestInterface is
 * not in the build yet, so its comment methods are declared here as they stand there.
 */
class CommentsBackendTest {
    /**
     * Each method maps one comment endpoint. Retrofit leaves a null query or field value out of
     * the request, so passing null omits that parameter.
     */
    interface Comments {
        @GET("content/{id}/comments")
        fun getComments(@Path("id") contentId: String, @Query("limit") limit: Int, @Query("from") from: String?, @Query("show") show: String?,
                        @Query("prev") prev: String?, @Query("next") next: String?, @Query("ftag") filterTag: String?): Call<RestResponse<CommentsFeedImpl>>

        @FormUrlEncoded
        @POST("content/{id}/comments")
        fun addComment(@Path("id") contentId: String, @Field("text") text: String?, @Field("formatting") formatting: String?, @Field("content") content: String?,
                       @Field("user_mentions") userMentions: String?, @Field("from") from: String?, @Field("ftag") ftag: String?): Call<RestResponse<CommentResponse>>

        @FormUrlEncoded
        @POST("content/{cid}/comments/{id}/replies")
        fun addReplyToComment(@Path("cid") cid: String, @Path("id") id: String, @Field("text") text: String?, @Field("formatting") formatting: String?, @Field("content") content: String?,
                              @Field("user_mentions") userMentions: String?, @Field("from") from: String?, @Field("ftag") ftag: String?): Call<RestResponse<CommentResponse>>

        @GET("content/{cid}/comments/{id}/replies")
        fun getReplies(@Path("cid") cid: String, @Path("id") id: String, @Query("limit") limit: Int, @Query("from") from: String?, @Query("show") show: String?,
                       @Query("prev") prev: String?, @Query("next") next: String?, @Query("ftag") filterTag: String?): Call<RestResponse<RepliesFeed>>

        @PUT("content/{cid}/comments/{id}/smiles")
        fun putSmileComment(@Path("cid") cid: String, @Path("id") id: String): Call<RestResponse<SmilesCounter>>

        @PUT("content/{cid}/comments/{id}/abuses")
        fun abuseComment(@Path("cid") cid: String, @Path("id") id: String, @Query("from") from: String?, @Query("type") abuse: String?, @Query("ftag") filterTag: String?): Call<RestResponse<Void>>
    }

    /**
     * Built per test instance, so each test starts from the backend's seeded comments.
     */
    private val backend = BackendSession()
    private val server = backend.server
    private val api = backend.api(Comments::class.java)

    @After
    fun tearDown() = backend.stop()

    private fun signIn() = backend.signIn()

    /**
     * Asks for the comments of c1 with only limit and next set and unwraps the body's data; an
     * empty body fails with a null-pointer error.
     */
    private fun comments(limit: Int = 50, next: String? = null) =
        api.getComments("c1", limit, null, null, null, next, null).execute().body()!!.data

    @Test
    fun storedCommentsOpenOldestFirstAndNextPageIsAppended() {
        // With limit 1 only the oldest comment, m1, comes back, and the feed reports a further
        // page.
        val feed = comments(limit = 1)
        assertEquals(listOf("m1"), feed.list.map { it.id })
        assertTrue(feed.hasNext())

        // The page fetched from the feed's next cursor is appended to the same feed object.
        feed.updateNext(comments(limit = 1, next = feed.paging.next))

        assertEquals(listOf("m1", "m2"), feed.list.map { it.id })
        assertEquals("mark", feed.list.first().user!!.nick)
    }

    @Test
    fun postedCommentAndReplyAreShownInTheirThread() {
        signIn()
        // The text is trimmed before sending, so the backend receives First!.
        val posted = api.addComment("c1", "  First!  ".trim(), null, null, null, null, null).execute().body()!!.data.comment!!
        val reply = api.addReplyToComment("c1", posted.id, "Agreed", null, null, null, null, null).execute().body()!!.data.comment!!

        assertEquals(listOf("m1", "m2", posted.id), comments().list.map { it.id })
        // The posted comment now counts its one reply.
        assertEquals(1, comments().list.last().num.replies)
        val replies = api.getReplies("c1", posted.id, 50, null, null, null, null, null).execute().body()!!.data
        assertEquals(listOf(reply.id), replies.list.map { it.id })
        // The reply is flagged as a reply and points to the posted comment as its root.
        assertTrue(replies.list.single().isReply)
        assertEquals(posted.id, replies.list.single().root_comm_id)
    }

    @Test
    fun blankCommentIsRefusedAndNothingIsStored() {
        signIn()
        // Whitespace-only text is sent as is.
        val answer = api.addComment("c1", "   ", null, null, null, null, null).execute()

        assertEquals(400, answer.code())
        // Only the two seeded comments remain.
        assertEquals(2, comments().size())
    }

    @Test
    fun smileRaisesTheCountAndTheServerCountIsKept() {
        signIn()
        val comment = comments().list.first()
        val state = CommentSmileState(comment, true)

        // smile raises the local count to 1 at once, before the server answers.
        state.smile(comment)
        assertEquals(1, comment.num.smiles)
        // Applying the server's counter leaves the count at 1, so the smile is not counted twice.
        state.applyCounts(comment, api.putSmileComment("c1", comment.id).execute().body()!!.data)

        assertEquals(1, comment.num.smiles)
        // A new fetch shows the server also records the smile for the signed-in user.
        assertTrue(comments().list.first().isSmiled)
    }

    @Test
    fun reportOnACommentIsStoredWithItsType() {
        signIn()
        assertTrue(api.abuseComment("c1", "m2", null, "spam", null).execute().isSuccessful)

        // The stored report holds the content id, the comment id, the signed-in user u1 and the
        // type.
        assertEquals(listOf(BackendServer.Abuse("c1", "m2", "u1", "spam")), server.abuses)
        // Without a type the report is refused.
        assertFalse(api.abuseComment("c1", "m2", null, null, null).execute().isSuccessful)
    }
}
