/*
 * Wraps a color string that Gson serializes under the JSON key "color"; equality, hashing and
 * toString all depend on that single field.
 */
package fentenix

import com.google.gson.annotations.SerializedName

class ColorRequest(
    @field:SerializedName("color") private var color: String
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other !is ColorRequest) return false

        if (color != other.color) return false

        return true
    }

    override fun hashCode(): Int {
        return color.hashCode()
    }

    override fun toString(): String {
        return "ColorRequest(color=$color)"
    }

}
