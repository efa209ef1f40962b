/*
 * Fetches the signed-in Facebook user's id, name, email and, optionally, age range through a Graph
 * API me request, then turns the result into a SocialToken of type FACEBOOK. load runs the request
 * synchronously, retrying once on a transient error, and then sorts the response.
 * Login-recoverable errors go back to the caller, a clean JSON body is parsed, and other failures,
 * including exceptions thrown by the request, become Error. Parsing requires a non-empty id and
 * builds the photo URL locally. It marks the user too young only when age restriction is on and
 * the reported minimum age is below minAge.
 */
package social.auth2

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import app.auth.SocialToken
import auth3.RegistrationType
import co.`milavia`.auth.R
import co.`milavia`.auth.user.AuthUser
import com.facebook.AccessToken
import com.facebook.FacebookRequestError
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.internal.ImageRequest
import org.json.JSONException
import org.json.JSONObject

open class FacebookProfileLoader(
    private val context: Context,
    private val minAge: Long
) {
    /**
     * RecoverableError keeps the whole GraphResponse so the caller can act on its error; Error's
     * throwable may be null.
     */
    sealed class LoadResult {
        data class RecoverableError(val response: GraphResponse) : LoadResult()
        data class Error(val throwable: Throwable?) : LoadResult()
        data class Success(val token: SocialToken) : LoadResult()
    }

    @Throws(JSONException::class)
    open fun load(accessToken: AccessToken, ageRestrictionEnabled: Boolean): LoadResult {
        val response = try {
            requestMeGraph(accessToken, ageRestrictionEnabled)
        } catch (e: Throwable) {
            return LoadResult.Error(e)
        }

        when {
            response.error?.category == FacebookRequestError.Category.LOGIN_RECOVERABLE -> {
                return LoadResult.RecoverableError(response)
            }
            response.error == null && response.jsonObject != null -> {
                // parseUser runs outside the try, so its IllegalStateException or JSONException
                // reaches the caller instead of becoming Error.
                return LoadResult.Success(parseUser(response, accessToken, ageRestrictionEnabled))
            }
            else -> {
                // Also covers a response with no error but no JSON body; in that case the
                // throwable is null.
                return LoadResult.Error(response.error?.exception)
            }
        }
    }

    private fun requestMeGraph(accessToken: AccessToken, ageRestrictionEnabled: Boolean): GraphResponse {
        // The age range is requested only when age restriction is enabled
        val request = GraphRequest.newMeRequest(accessToken, null)
        val parameters = Bundle().apply {
            // With age restriction on, the requested fields become id,name,email,age_range.
            val fields = StringBuilder("id,name,email")
            if (ageRestrictionEnabled) {
                fields.append(",age_range")
            }
            putString("fields", fields.toString())
        }
        request.parameters = parameters

        // executeAndWait blocks the calling thread until the response arrives; with the retry
        // below, a transient failure costs two round trips.
        val response = request.executeAndWait()
        // If the request failed with a transient error, request the user's data once more.
        return if (response.error?.category == FacebookRequestError.Category.TRANSIENT) {
            request.executeAndWait()
        } else {
            response
        }
    }

    private fun parseUser(response: GraphResponse, accessToken: AccessToken, ageRestrictionEnabled: Boolean): SocialToken {
        // load only calls this with a non-null jsonObject, so this guard should not fire from
        // there.
        val json = response.jsonObject ?: throw IllegalStateException()

        if (!json.has("id")) {
            throw IllegalStateException()
        }
        val id = json.getString("id")
        // A missing or empty id counts as an invalid response, since both AuthUser and the picture
        // URL depend on it.
        if (TextUtils.isEmpty(id)) {
            throw IllegalStateException()
        }

        // The photo url is built locally with the configured picture size
        val photoUrl = buildPictureUrl(id, accessToken.token)
        val name = if (json.has("name")) json.getString("name") else null
        val email = if (json.has("email")) json.getString("email") else null
        // age_range is read only when restriction is on and the field is present; a response
        // without age_range never marks the user under age.
        val isUnderAge = ageRestrictionEnabled && json.has("age_range") && isUnderMinAge(json.getJSONObject("age_range"))

        return SocialToken(
            RegistrationType.FACEBOOK,
            accessToken.token,
            isTooYoung = isUnderAge,
            user = AuthUser(id, photoUrl, name, email)
        )
    }

    private fun buildPictureUrl(id: String, accessToken: String): String {
        // The same pixel size is used for width and height, so a square picture is requested.
        val sizePixels: Int = context.resources.getDimensionPixelSize(R.dimen.profile_picture_size)
        return ImageRequest.getProfilePictureUri(id, sizePixels, sizePixels, accessToken).toString()
    }

    /**
     * With minAge 18, {"min":13} gives true, while {"min":18}, {} or a range with only max gives
     * false; a non-integer min makes getInt throw JSONException.
     */
    private fun isUnderMinAge(ageRange: JSONObject): Boolean =
        // The age range looks like {"min":18}; under age when its lower bound is below minAge
    ageRange.length() > 0 &&
            ageRange.has("min") &&
            ageRange.getInt("min") < minAge
}
