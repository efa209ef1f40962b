package co.`milavia`.auth.rest.content

import com.google.gson.annotations.SerializedName

/**
 * The answer of the backend's oauth2/token call: the bearer token the session keeps, with its
 * lifetime in seconds (AuthSession turns it into an absolute expiry).
 */
class AccessToken @JvmOverloads constructor(
    @SerializedName("access_token") val accessToken: String? = null,
    @SerializedName("token_type") val tokenType: String? = null,
    @SerializedName("expires_in") val expiresIn: Long = 0,
)
