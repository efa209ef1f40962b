package model

/**
 * What a request tells the auction about its user beyond the OpenRTB fields; the interceptors'
 * [UserDetails] are merged into [userDetails] before the request is sent.
 */
class ExtraDetails(var userDetails: UserDetails? = null) {

    /** The user fields an interceptor may set; a null field leaves the request's value as it was. */
    class UserDetails(
        var userId: String? = null,
        var zipCode: String? = null,
        var country: String? = null,
        var region: String? = null,
        var gender: String? = null,
        var interests: List<String>? = null,
        var extras: Map<String, String>? = null,
        var metadata: Map<String, String>? = null,
        var ageGroup: String? = null,
    )
}
