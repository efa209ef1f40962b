/*
 * Holds a JSON reflection id and two optional object reflection ids, with equality and hashing
 * over all three so instances work as map keys or set members.
 */
package p.haeg.adapters

class NativeJsonFormat(
    val jsonReflectionId: AdObjectType,
    val objectReflectionId: AdObjectType?,
    val customObjectReflectionId: AdObjectType?,
) {
    /**
     * Leaves both optional ids null.
     */
    constructor(jsonReflectionId: AdObjectType) : this(jsonReflectionId, null, null)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NativeJsonFormat) return false

        if (jsonReflectionId != other.jsonReflectionId) return false
        if (objectReflectionId != other.objectReflectionId) return false
        if (customObjectReflectionId != other.customObjectReflectionId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = jsonReflectionId.hashCode()
        // A null id contributes 0, and each step multiplies by 31 so the order of the ids affects
        // the hash.
        result = 31 * result + (objectReflectionId?.hashCode() ?: 0)
        result = 31 * result + (customObjectReflectionId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AdmobGamNativeAdReflectionIds(jsonReflectionId=$jsonReflectionId, objectReflectionId=$objectReflectionId, customObjectReflectionId=$customObjectReflectionId)"
    }
}
