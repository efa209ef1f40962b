// Stand-in for Fyber (DT Exchange) com.fyber.inneractive.sdk.external.InneractiveErrorCode and InneractiveUserConfig
// (no registry serves the SDK): why a request failed, and the user targeting values. Called members only.
package com.fyber.inneractive.sdk.external

enum class InneractiveErrorCode {
    NO_FILL,
    SERVER_INTERNAL_ERROR,
    SERVER_INVALID_RESPONSE,
    SDK_INTERNAL_ERROR,
    CONNECTION_ERROR,
    CONNECTION_TIMEOUT,
    LOAD_TIMEOUT,
    UNKNOWN_APP_ID,
    INVALID_INPUT,
    CANCELLED,
}

class InneractiveUserConfig {
    enum class Gender { MALE, FEMALE }
}
