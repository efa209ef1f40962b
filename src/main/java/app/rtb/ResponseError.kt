/*
 * The error payload of an RTB request, made of an error code and a text description.
 */
package app.rtb

data class ResponseError(
        val rtbResponseError: RtbErrorCode,
        val errorDescription: String) {
    /**
     * Errors given only as text get RtbErrorCode.UNKNOWN as their code.
     */
    constructor(errorDescription: String) : this(RtbErrorCode.UNKNOWN, errorDescription)

    override fun toString(): String =
        "RTBResponseError(rtbResponseError=$rtbResponseError, errorDescription=$errorDescription)"
}
