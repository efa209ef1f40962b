/*
 * Blocking fetch of a Google OAuth access token for one account, asking GoogleAuthUtil to suppress
 * its progress screen.
 */
package app.auth.signin

import android.accounts.Account
import android.content.Context
import bundle.ext.createBundle
import com.google.android.gms.auth.GoogleAuthException
import com.google.android.gms.auth.GoogleAuthUtil
import java.io.IOException

open class GoogleAccessTokenFetcher {

	private val extrasBundle = createBundle {
		put("suppressProgressScreen", true)
	}

	/**
	 * Blocks the calling thread and throws on auth or network failure.
	 */
	@Throws(GoogleAuthException::class, IOException::class)
	open fun fetchAccessToken(context: Context, account: Account): String =
			GoogleAuthUtil.getToken(context, account, "oauth2: profile", extrasBundle)
}
