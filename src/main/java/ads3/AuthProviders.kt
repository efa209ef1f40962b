/*
 * Declares the sign-in providers a flavor can supply and gives every method a default body. The
 * Apple, Google and Facebook methods build working authenticators from their arguments. The
 * default, custom and Twitter methods record a SoftAssertions failure naming AppFlavor.current and
 * then hand back a NoOpSocialAuthenticator. An implementer overrides only the methods its flavor
 * supports.
 */
package ads3

import android.app.Activity
import android.content.Context
import app.activityresult.ActivityResultDispatcher
import app.auth.SocialAuthenticator
import app.auth.login.AuthModuleFactory
import app.auth.signin.AppleSignInProvider
import app.auth.signin.FacebookSignInProvider
import app.auth.signin.GoogleAccessTokenFetcher
import app.auth.signin.GoogleIdTokenHolder
import app.logging.SoftAssertions
import auth.ui.CredentialsProvider
import co.`milavia`.auth.user.Person
import com.facebook.CallbackManager
import com.facebook.login.LoginManager
import com.google.firebase.auth.FirebaseAuth
import noop.NoOpSocialAuthenticator
import permissions.PermissionsCriterion
import io.reactivex.rxjava3.core.Observable
import social.auth2.AppleAuthUserMapper
import social.auth2.AppleSignInStorage
import social.auth2.FacebookProfileLoader

interface AuthProviders {
    fun createDefaultAuthenticator(activityResultManager: ActivityResultDispatcher): SocialAuthenticator {
        // If SoftAssertions.fail returns, the caller still gets a non-null authenticator that does
        // nothing.
        SoftAssertions.fail("There is no authenticator for the project: ${AppFlavor.current}")
        return NoOpSocialAuthenticator()
    }

    fun appleAuthenticator(): SocialAuthenticator {
        // Uses the default Firebase app's auth instance. A new mapper and a new AppleSignInStorage
        // are built on every call.
        val firebaseAuth = FirebaseAuth.getInstance()
        val mapper = AppleAuthUserMapper()
        return AppleSignInProvider(firebaseAuth, mapper, AppleSignInStorage())
    }

    fun createCustomAuthenticator(
        context: Context,
        activityResultManager: ActivityResultDispatcher,
        appId: String,
        appKey: String,
        redirectUrl: String
    ): SocialAuthenticator {
        SoftAssertions.fail("There is no authenticator for the project: ${AppFlavor.current}")
        return NoOpSocialAuthenticator()
    }

    /**
     * Arguments are forwarded in a different order than they are declared.
     * playServicesInitialization moves to second place and minAge comes before
     * isAgeRestrictionEnabled, so keep both lists aligned when editing.
     */
    fun createGoogleAuthenticator(
        loginCredentialsProvider: CredentialsProvider,
        isAgeRestrictionEnabled: Boolean,
        minAge: Long,
        playServicesInitialization: (Activity) -> Observable<Any>,
        personRequest: (String) -> Observable<Person>,
        googleOldTokenProvider: GoogleAccessTokenFetcher,
        googleTokenCache: GoogleIdTokenHolder
    ): SocialAuthenticator = AuthModuleFactory.createAuthenticator(
        loginCredentialsProvider,
        playServicesInitialization,
        personRequest,
        minAge,
        isAgeRestrictionEnabled,
        googleOldTokenProvider,
        googleTokenCache
    )

    /**
     * The process-wide LoginManager instance is shared. Each call, however, creates a new
     * CallbackManager and a FacebookProfileLoader bound to the given context and minAge.
     */
    fun createFacebookAuthenticator(
        activityResultManager: ActivityResultDispatcher,
        permissionsCriterion: PermissionsCriterion,
        ageRestrictionEnabled: Boolean,
        minAge: Long,
        context: Context
    ): SocialAuthenticator = FacebookSignInProvider(
        activityResultManager,
        LoginManager.getInstance(),
        FacebookProfileLoader(context, minAge),
        CallbackManager.Factory.create(),
        permissionsCriterion,
        ageRestrictionEnabled
    )

    fun twitterAuthenticator(): SocialAuthenticator {
        SoftAssertions.fail("There is no authenticator for the project: ${AppFlavor.current}")
        return NoOpSocialAuthenticator()
    }
}
