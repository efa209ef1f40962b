/*
 * setProperties wraps an author id twice so that Gson writes properties.author.id, e.g.
 * {"author":{"id":"a1"}} for "a1"; before that call the properties field is null.
 */
package mobi.garlavel.analytics.inner.ab

import com.google.gson.annotations.SerializedName
import mobi.garlavel.analytics.inner.json.InnerStatEvent

/** "User Updates Subscribed" / "Unsubscribed": the author whose updates were (un)followed. */
class UserUpdatesEvent : InnerStatEvent() {
    @SerializedName("properties")
    var properties: Properties? = null

    fun setProperties(authorId: String) {
        properties = Properties(Properties.Author(authorId))
    }

    class Properties(@SerializedName("author") val author: Author) {
        class Author(@SerializedName("id") val id: String)
    }
}
