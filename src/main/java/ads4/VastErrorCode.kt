/*
 * Maps VAST error kinds to their numeric error codes.
 */
package ads4

/**
 * buildErrorUrls uses the constant name as the tag and errorCode as the error-code macro value.
 */
enum class VastErrorCode(val errorCode: Int) {
    unknown(errorCode = 900),
    xmlParsingError(errorCode = 100),
    vastValidationError(errorCode = 101),
    vastVersionNotSupported(errorCode = 102),
    traffickingError(errorCode = 200),
    playerExpectsDifferentLinearity(errorCode = 201),
    playerExpectsDifferentDuration(errorCode = 202),
    playerExpectsDifferentSize(errorCode = 203),
    wrapperLimit(errorCode = 302),
    adLoadTimeout(errorCode = 304),
    generalLinearError(errorCode = 400),
    mediaFileNotFound(errorCode = 401),
    mediaFileTimeout(errorCode = 402),
    supportedMediaFileNotFound(errorCode = 403),
    mediaFileCantBePlayed(errorCode = 405),
    cantFetchCompanionResource(errorCode = 603),
    supportedCompanionResourceNotFound(errorCode = 604)
}
