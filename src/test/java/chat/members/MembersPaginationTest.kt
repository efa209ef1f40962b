/*
 * First runs MembersPagination against the ChatStandIns API as the user mark, then checks the
 * PagingController threshold rule on its own with plain counters. For the server path, attach
 * takes a chat id and a RecyclerView, and responses are subscribed before loadNextPage. The first
 * page is expected to list both members and report no more.
 */
package chat.members

import android.app.Application
import androidx.recyclerview.widget.RecyclerView
import app.chat.backend.ChatStandIns
import app.chat.backend.ChatWampApi
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import paging.PagingController
import ui.loadmore.LoadMoreController
import java.util.concurrent.TimeUnit

/** The members screen's paging against the chat server stand-in, and the scroll rule it rests on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MembersPaginationTest {
    private val standIns = ChatStandIns()
    private val server = standIns.server

    @After
    fun stop() {
        standIns.stop()
    }

    @Test
    fun theFirstPageHoldsTheChatsMembersAndEndsThePaging() {
        val pagination = MembersPagination(standIns.api("mark"))
        pagination.attach("ch1", RecyclerView(RuntimeEnvironment.getApplication()))
        val pages = pagination.getMembersResponses().test()
        pagination.loadNextPage()
        // awaitCount waits for the first page. awaitDone with zero time does not wait for
        // completion; it only cancels the subscription if it is still open.
        pages.awaitCount(1).awaitDone(0, TimeUnit.SECONDS)
        val page = pages.values()[0]
        assertEquals(setOf("u1", "u2"), page.members.map { it.id }.toSet())
        assertFalse(page.hasMore())
    }

    @Test
    fun aPageIsAskedForOnlyNearTheEndWhileMoreIsThereAndNothingLoads() {
        var loading = false
        var asked = 0
        // Fixed at 100 items, with loading read from the local flag and each load request counted
        // in asked.
        val paging = PagingController(
            object : LoadMoreController.PositionProvider { override fun getItemCount() = 100 },
            object : LoadMoreController.StatusProvider { override fun isLoading() = loading },
            object : LoadMoreController.LoadMoreCallback { override fun onLoadMore() { asked++ } },
        )
        paging.setThreshold(10)
        paging.setHasMore(true)
        paging.loadMoreIfNeeded(80) // 19 rows below
        assertEquals(0, asked)
        // 9 rows below is under the threshold of 10, while 19 was not, so only this call asks.
        paging.loadMoreIfNeeded(90) // 9 rows below
        assertEquals(1, asked)
        loading = true
        // Near the end again, but a load is running, so nothing is asked.
        paging.loadMoreIfNeeded(95)
        loading = false
        paging.setHasMore(false)
        // Loading has ended, but hasMore is false, so the last row asks for nothing and the count
        // stays at 1.
        paging.loadMoreIfNeeded(99)
        assertEquals(1, asked)
    }
}
