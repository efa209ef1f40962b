package co.`milavia`.auth.rest.content

import com.google.gson.annotations.SerializedName

/**
 * The answer of oauth2/token: the bearer token the session sends and how many seconds it lives.
 * The empty token (no-argument constructor) stands for a refused grant.
 */
class AccessToken @JvmOverloads constructor(
    @SerializedName("access_token") val accessToken: String? = null,
    @SerializedName("token_type") val tokenType: String? = null,
    @SerializedName("expires_in") val expiresIn: Long = 0,
)
