/*
 * Enumerates the RTB error codes; declaration order fixes each constant's ordinal.
 */
package app.rtb;

public enum RtbErrorCode {
    INVALID_ENDPOINT,
    INVALID_RESPONSE,
    SERVER_ERROR,
    INVALID_STATUS_CODE,
    UNKNOWN;

    RtbErrorCode() {
    }
}
