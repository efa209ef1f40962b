/*
 * Known entitlement names; Gson maps the JSON string premium to PREMIUM.
 */
package mobi.garlavel.rest.content

import com.google.gson.annotations.SerializedName

enum class EntitlementName {
    @SerializedName("premium")
    PREMIUM
}
