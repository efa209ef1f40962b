/*
 * Gson model that pairs a layout string with a Value; getFeed hands off to that Value, which asks
 * its own context.
 */
package explore

import feed.source.FeedProvider
import com.google.gson.annotations.SerializedName
import mobi.garlavel.rest.content.Feed

data class Data<D, T : FeedProvider<D>>(
    @SerializedName("layout")
    val layout: String,
    @SerializedName("value")
    val value: Value<D, T>
) : FeedProvider<D> {
    override fun getFeed(): Feed<D> = value.getFeed()
}
