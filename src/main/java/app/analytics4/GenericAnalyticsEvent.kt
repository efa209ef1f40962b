/*
 * Analytics event whose payload is any object, serialized under the "properties" key.
 */
package app.analytics4

import com.google.gson.annotations.SerializedName
import mobi.garlavel.analytics.inner.json.InnerStatEvent
import hints.ExtraLayoutSpaceHint

@ExtraLayoutSpaceHint
data class GenericAnalyticsEvent<T>(
    @SerializedName("properties")
    private val properties: T?
) : InnerStatEvent()
