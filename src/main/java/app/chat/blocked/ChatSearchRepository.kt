/*
 * Supplies chat search results as Rx streams of paged chat lists. A null or empty query returns
 * the trending chats. Any other query returns the open chats matching it, requested 40 at a time
 * starting from the cursor next.
 */
package app.chat.blocked

import io.reactivex.rxjava3.core.Observable
import mobi.garlavel.messenger2.models.Chat
import mobi.garlavel.messenger2.models.TrendingChatsResponse
import mobi.garlavel.messenger2.search.OpenChatsFeed
import mobi.garlavel.rest.content.PagingList
import mobi.garlavel.rest.retrofit.GarlaVelRestRequestRx
import mobi.garlavel.rest.retrofit.RestResponse

class ChatSearchRepository {

    companion object

    private fun loadTrendingChats(): Observable<PagingList<Chat>> {
        return GarlaVelRestRequestRx.NewChats.getTrendingChats().map {
            extractTrendingChats(it)
        }
    }

    private fun extractTrendingChats(response: RestResponse<*>): PagingList<Chat> {
        // The trending response has no cursor, so paging is set to null and callers cannot ask for
        // a further page.
        return PagingList<Chat>().apply { items = (response.data as TrendingChatsResponse).chats; paging = null }
    }

    private fun searchOpenChats(query: String, next: String?): Observable<PagingList<Chat>> {
        return GarlaVelRestRequestRx.NewChats.searchOpenChats(query, 40, next).map {
            extractOpenChannels(it)
        }
    }

    private fun extractOpenChannels(response: RestResponse<*>): PagingList<Chat> {
        // The open-chats feed already holds a PagingList, which is returned as is together with
        // its own paging.
        return (response.data as OpenChatsFeed).channels
    }

    fun searchChats(query: String?, next: String?): Observable<PagingList<Chat>> {
        // Example: a null or empty query loads the trending chats and ignores next, while a query
        // such as "cats" searches using next.
        if (query.isNullOrEmpty()) {
            return loadTrendingChats()
        }
        return searchOpenChats(query, next)
    }
}
