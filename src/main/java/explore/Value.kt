/*
 * Gson model of one compilation's metadata plus a typed context. getFeed forwards to that context,
 * so the feed comes from whatever FeedProvider was deserialized into it.
 */
package explore

import feed.source.FeedProvider
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import mobi.garlavel.rest.content.Feed

/**
 * Gson builds this type through ValueDeserializer instead of its reflective field mapping.
 */
@JsonAdapter(ValueDeserializer::class)
data class Value<D, T : FeedProvider<D>>(
    @SerializedName("id") val id: String,
    @SerializedName("type") val type: String,
    @SerializedName("title") val title: String,
    @SerializedName("share_url") val shareUrl: String,
    @SerializedName("tab_id") val tabId: Int?,
    @SerializedName("context") val context: T
) : FeedProvider<D> {
    override fun getFeed(): Feed<D> = context.getFeed()
}
