/*
 * Gson calls deserialize for each Value. The fixed fields are read by hand, and only the context
 * goes back to Gson, with the class that CONTEXTS picks for the type string. A type with no entry
 * throws JsonParseException and fails the whole parse.
 */
package explore

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import feed.source.FeedProvider
import mobi.garlavel.messenger2.search.OpenChatsList
import mobi.garlavel.rest.content.GarlaVelList
import mobi.garlavel.rest.content.TagsList
import mobi.garlavel.rest.content.UserList
import java.lang.reflect.Type

/**
 * Reads a compilation's [Value]: its context is the page of the kind its type names, as the
 * explore layouts (content.layouts) read it back.
 */
class ValueDeserializer : JsonDeserializer<Value<*, *>> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Value<*, *> {
        val value = json.asJsonObject
        // An absent type reads as an empty string, which matches no CONTEXTS key, so it fails the
        // lookup below.
        val type = value.get("type")?.asString.orEmpty()
        val contextClass = CONTEXTS[type] ?: throw JsonParseException("Unknown compilation type $type")
        // An absent id, title or share_url becomes an empty string, and tab_id becomes null when
        // it is absent or JSON null. For example, {"type":"tag","context":{...}} yields a Value
        // whose context is read as TagsList.
        return Value<Any?, FeedProvider<Any?>>(
            value.get("id")?.asString.orEmpty(),
            type,
            value.get("title")?.asString.orEmpty(),
            value.get("share_url")?.asString.orEmpty(),
            value.get("tab_id")?.takeUnless { it.isJsonNull }?.asInt,
            context.deserialize(value.get("context"), contextClass)
        )
    }

    private companion object {
        /**
         * Only these four type strings are accepted.
         */
        val CONTEXTS: Map<String, Class<out FeedProvider<*>>> = mapOf(
            "content" to GarlaVelList::class.java,
            "user" to UserList::class.java,
            "tag" to TagsList::class.java,
            "chat" to OpenChatsList::class.java
        )
    }
}
