/*
 * Holds one status result as seven read-only properties, all nullable except the responseFromNet
 * flag, with equals, hashCode and toString written by hand over those same seven properties.
 */
package antifraud

class AntifraudStatusModel(
    val status: Int?,
    val threshold: Double?,
    val riskScore: Double?,
    val responseFromNet: Boolean,
    val error: String?,
    val errorDescription: String?,
    val encodedUserId: String?
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AntifraudStatusModel) return false

        if (status != other.status) return false
        if (threshold != other.threshold) return false
        if (riskScore != other.riskScore) return false
        if (responseFromNet != other.responseFromNet) return false
        if (error != other.error) return false
        if (errorDescription != other.errorDescription) return false
        if (encodedUserId != other.encodedUserId) return false

        return true
    }

    /**
     * Folds the fields in the same order as equals, using multiplier 31 and 0 for null, so equal
     * models hash alike; a new property must be added to equals, hashCode and toString together.
     */
    override fun hashCode(): Int {
        var result = status?.hashCode() ?: 0
        result = 31 * result + (threshold?.hashCode() ?: 0)
        result = 31 * result + (riskScore?.hashCode() ?: 0)
        result = 31 * result + responseFromNet.hashCode()
        result = 31 * result + (error?.hashCode() ?: 0)
        result = 31 * result + (errorDescription?.hashCode() ?: 0)
        result = 31 * result + (encodedUserId?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints every property, including encodedUserId, exactly as held.
     */
    override fun toString(): String {
        return "AntifraudStatusModel(status=$status, threshold=$threshold, riskScore=$riskScore, responseFromNet=$responseFromNet, error=$error, errorDescription=$errorDescription, encodedUserId=$encodedUserId)"
    }
}
