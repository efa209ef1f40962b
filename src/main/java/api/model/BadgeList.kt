/*
 * Holds the badges Gson reads from a JSON "badges" field.
 */
package api.model

import com.google.gson.annotations.SerializedName

class BadgeList {
    @SerializedName("badges")
    lateinit var badges: List<Badge3>
        private set
}
