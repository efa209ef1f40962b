package explore

import feed.source.FeedProvider
import com.google.gson.annotations.SerializedName as c_2
import mobi.garlavel.rest.content.Feed

data class Data<D, T : FeedProvider<D>>(
    @c_2("layout")
    val layout: String,
    @c_2("value")
    val value: Value<D, T>
) : FeedProvider<D> {
    /**
     * The feed comes from value alone, so layout never changes it.
     */
    override fun getFeed(): Feed<D> = value.getFeed()
}
