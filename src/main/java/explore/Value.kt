package explore

import feed.source.FeedProvider
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName as c_2
import mobi.garlavel.rest.content.Feed

@JsonAdapter(ValueDeserializer::class)
data class Value<D, T : FeedProvider<D>>(
    @c_2("id") val id: String,
    @c_2("type") val type: String,
    @c_2("title") val title: String,
    @c_2("share_url") val shareUrl: String,
    @c_2("tab_id") val tabId: Int?,
    @c_2("context") val context: T
) : FeedProvider<D> {
    /**
     * The feed is taken from context; id, type, title and tabId never affect it.
     */
    override fun getFeed(): Feed<D> = context.getFeed()
}
