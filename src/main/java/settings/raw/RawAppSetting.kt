/*
 * Holds one named setting as two string-keyed maps, params and internal params, which Gson reads
 * and writes under the names given in @SerializedName. The maps are mutable and belong to the
 * instance. params and internalParams expose them read-only, deepCopy gives a detached copy, and
 * equality covers the name and both maps.
 */
package settings.raw

import com.google.gson.annotations.SerializedName

class RawAppSetting(
    @SerializedName("name") val name: String,
    @SerializedName("mutableParams")
    val mutableParams: MutableMap<String, Any> = mutableMapOf(),
    @SerializedName("mutableInternalParams") val mutableInternalParams: MutableMap<String, Any> = mutableMapOf(),
) {
    /**
     * For settings written as literals in code (the ad config sources): the read-only maps are
     * copied into this setting's own mutable ones; a setting with no internal params given has none.
     */
    companion object {
        operator fun invoke(key: String, rawParams: Map<String, Any>, internalParams: Map<String, Any> = emptyMap()) =
            RawAppSetting(key, rawParams.toMutableMap(), internalParams.toMutableMap())
    }

    /**
     * Returns the same map object, not a copy, so later writes through mutableParams show up here
     * too; the same holds for internalParams.
     */
    val params: Map<String, Any>
        get() = mutableParams

    val internalParams: Map<String, Any>
        get() = mutableInternalParams

    /**
     * The new maps mean that puts and removes on the copy leave the original alone, but the map
     * values themselves are the same objects in both settings.
     */
    fun deepCopy(): RawAppSetting =
        RawAppSetting(
            name = name,
            mutableParams = mutableParams.toMutableMap(),
            mutableInternalParams = mutableInternalParams.toMutableMap()
        )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RawAppSetting) return false
        if (name != other.name) return false
        if (mutableParams != other.mutableParams) return false
        if (mutableInternalParams != other.mutableInternalParams) return false
        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + mutableParams.hashCode()
        result = 31 * result + mutableInternalParams.hashCode()
        return result
    }

    override fun toString(): String {
        return "RawAppSetting(name=$name, mutableParams=$mutableParams, mutableInternalParams=$mutableInternalParams)"
    }
}
