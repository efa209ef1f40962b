/*
 * Named entitlement with its props, read from JSON fields name and props.
 */
package mobi.garlavel.rest.content

import com.google.gson.annotations.SerializedName

data class Entitlement (
        @SerializedName("name") val name: String,
        @SerializedName("props") val props: Props
)
