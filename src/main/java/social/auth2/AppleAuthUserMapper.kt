/*
 * Converts a Firebase Apple sign-in token into a SocialToken of type APPLE, taking uid, photo,
 * name and email from the provider entry whose providerId is apple.com.
 */
package social.auth2

import app.auth.SocialToken
import app.auth.signin.AppleSignInProvider
import auth3.RegistrationType
import co.`milavia`.auth.user.AuthUser

class AppleAuthUserMapper {
    internal fun mapAppleToken(accessToken: AppleSignInProvider.FirebaseAuthAccessToken): SocialToken {
        // first() throws NoSuchElementException when the Firebase user has no apple.com provider
        // entry, so the token must come from an Apple sign-in.
        val appleUser = accessToken.firebaseUser.providerData
            .first { it.providerId == "apple.com" }
        val user = AuthUser(
            appleUser.uid,
            appleUser.photoUrl?.toString(),
            appleUser.displayName,
            appleUser.email
        )
        // isTooYoung is fixed to false because no age data is read from the Apple profile here.
        return SocialToken(
            RegistrationType.APPLE,
            accessToken.accessToken,
            accessToken.tokenSecret,
            isTooYoung = false,
            user = user
        )
    }

    companion object
}
