/*
 * Rejects an access token whose string is null or empty, or whose expiresIn is zero or less, by
 * throwing a LoginError with a localized message.
 */
package auth5

import android.content.Context
import android.text.TextUtils
import co.`milavia`.auth.entities.LoginError
import co.`milavia`.auth.rest.content.AccessToken
import co.briroto.x.R

object AccessTokenValidator {

    fun validate(context: Context, accessToken: AccessToken) {
        if (TextUtils.isEmpty(accessToken.accessToken) || accessToken.expiresIn <= 0) {
            throw LoginError.create("", context.getString(R.string.error_api_access_token_is_null))
        }
    }
}
