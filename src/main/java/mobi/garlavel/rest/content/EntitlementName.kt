package mobi.garlavel.rest.content

import gw.SerializedName

enum class EntitlementName {
    /**
     * Only the JSON string "premium" maps to a constant here.
     */
    @SerializedName("premium")
    PREMIUM
}
