/*
 * Resolves avatar URLs for profile models, swapping another user's photo for one of a fixed set of
 * stock images while StoreSafeModeCriterion is enabled. The UserInfo and User lookups apply the
 * same rule: a non-null uid that AuthSessionManager does not report as the current user gets a
 * stock URL chosen from the uid's hash, and every other case gets the model's own URL. When the
 * criterion is enabled, the sized getters for User fall back to the base User lookup, so the
 * requested size plays no part.
 */
package app.profile

import auth.AuthSessionManager
import safemode.StoreSafeModeCriterion
import kotlin.math.abs
import mobi.garlavel.model.UserInfo
import mobi.garlavel.rest.content.User

class AvatarUrlResolver(
    private val authSessionManager: AuthSessionManager,
    private val storeSafeModeCriterion: StoreSafeModeCriterion
) {
    /**
     * Fixed pool of stock avatars; pickAvatarUrl indexes it with a value from 0 to 19, so it must
     * keep at least 20 entries.
     */
    private val avatarUrls: Array<String> = arrayOf(
        "https://images.example/noop/user_photos/edbab2f1ffd07063b2b4061564240e7fb1f8b357_0.jpg",
        "https://images.example/noop/user_photos/fa173137ddc00dfecddacb5cd0db98e993ee17f6_0.jpg",
        "https://images.example/noop/user_photos/78b496961589c7dae51a200cacb77ca87ccc1fcd_0.jpg",
        "https://images.example/noop/user_photos/dc3690de8215bc6b6d257fcfa3804061b7a0831b_0.jpg",
        "https://images.example/noop/user_photos/8c4d39ea2e34d56563495b30da2c4c952a04ef0f_0.jpg",
        "https://images.example/noop/user_photos/a599123083f051ceda9329638e17d39b04507aa4_0.jpg",
        "https://images.example/noop/user_photos/dff99828c18ccccbd937c7db30b180ca61dabc84_0.jpg",
        "https://images.example/noop/user_photos/47e3f657d8cbd907e8690c612c52792456a3a461_0.jpg",
        "https://images.example/noop/user_photos/7a1032d70e781045baa4087595914986e430b9d8_0.jpg",
        "https://images.example/noop/user_photos/609a66b842da4cbc3e691db7db1d8702a32b099f_0.jpg",
        "https://images.example/noop/user_photos/13db104ccba4b345754f6c310e075d8d38d1c7e6_0.jpg",
        "https://images.example/noop/user_photos/f585c7c69219027a576f3c32c70704c03b0340fe_0.jpg",
        "https://images.example/noop/user_photos/29fb695d4914f71f2a4fcaab1989ada3570fae8e_0.jpg",
        "https://images.example/noop/user_photos/425662bc3960ba4080adafe5f8e2aea3e5b26b8c_0.jpg",
        "https://images.example/noop/user_photos/fc5f874dd3a9321b78929014b19bb51b73164359_0.jpg",
        "https://images.example/noop/user_photos/f4abb8fc94784be62ce13ec3c415699d123cdc00_0.jpg",
        "https://images.example/noop/user_photos/c8ba01cee67ddf1c4abd27d11b98ef5f1eb8a871_0.jpg",
        "https://images.example/noop/user_photos/1a64156586fd1e8fbc38e7d5736560dff1e64243_0.jpg",
        "https://images.example/noop/user_photos/e1ac99cebbfce5cd777fae97835816fd35094549_0.jpg",
        "https://images.example/noop/user_photos/1dde9f10949ad19d9180fc5e654e25d450835e26_0.jpg"
    )

    /**
     * Maps a uid to the same pool entry on every call. For a hashCode of -47, -47 % 20 is -7 and
     * abs gives index 7. The remainder lies between -19 and 19, so abs never overflows.
     */
    private fun pickAvatarUrl(avatarUrls: Array<String>, uid: String): String {
        return avatarUrls[abs(uid.hashCode() % 20)]
    }

    fun getUserInfoAvatarUrl(userInfo: UserInfo?): String? {
        if (userInfo == null) {
            return null
        }
        val uid = userInfo.uid
        // The current user keeps their own photo even with the criterion enabled, and a null uid
        // cannot be hashed, so both take the photoUrl path.
        if (uid != null && !authSessionManager.isCurrentUser(uid) && storeSafeModeCriterion.isEnabled()) {
            return pickAvatarUrl(avatarUrls, uid)
        }
        return userInfo.photoUrl
    }

    fun getUserAvatarUrl(user: User?): String? {
        if (user == null) {
            return null
        }
        val uid = user.uid
        if (uid != null && !authSessionManager.isCurrentUser(uid) && storeSafeModeCriterion.isEnabled()) {
            return pickAvatarUrl(avatarUrls, uid)
        }
        return user.getAvatarUrl()
    }

    fun getLargeAvatarUrl(user: User?): String? {
        // With the criterion enabled every size returns the base URL from getUserAvatarUrl, so the
        // current user gets getAvatarUrl rather than the large thumbnail.
        if (storeSafeModeCriterion.isEnabled()) {
            return getUserAvatarUrl(user)
        }
        return user?.photoThumbLargeUrl
    }

    fun getMediumAvatarUrl(user: User?): String? {
        if (storeSafeModeCriterion.isEnabled()) {
            return getUserAvatarUrl(user)
        }
        return user?.photoThumbMediumUrl
    }

    fun getSmallAvatarUrl(user: User?): String? {
        if (storeSafeModeCriterion.isEnabled()) {
            return getUserAvatarUrl(user)
        }
        return user?.smallAvatarUrl
    }
}
