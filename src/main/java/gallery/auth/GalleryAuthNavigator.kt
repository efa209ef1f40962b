package gallery.auth

import javax.inject.Inject
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.activityresult.ActivityResult
import co.telralio.boost.common.models.BoostScreenName
import com.google.gson.Gson
import mobi.garlavel.gallery_new.auth.BoostAuthData
import mobi.garlavel.gallery_new.auth.ChatAuthData
import mobi.garlavel.gallery_new.auth.DeleteAuthData
import mobi.garlavel.gallery_new.auth.GalleryAuthData
import mobi.garlavel.gallery_new.auth.NoAuthData
import mobi.garlavel.gallery_new.auth.RepublishAuthData
import mobi.garlavel.gallery_new.auth.SmileAuthData
import mobi.garlavel.gallery_new.auth.UnsmileAuthData
import mobi.garlavel.rest.content.GarlaVel

/**
 * Sends a signed-out reader to sign in when they act on a post in a gallery. What they tried to do
 * and the post go out as the sign-in screen's callback params; the screen copies them into its
 * result (AuthResultPresenter), and [map] reads them back, so the gallery that observes
 * [REQUEST_CODE] finishes the action once signed in. The post travels as JSON because the rest
 * model is not parcelable.
 */
class GalleryAuthNavigator @Inject constructor(private val activity: Activity) {

    fun requestSmileAuth(content: GarlaVel) = open(KIND_SMILE, content)

    fun requestUnsmileAuth(content: GarlaVel) = open(KIND_UNSMILE, content)

    /** Sign-in before a removal of [content]; the result maps to [DeleteAuthData]. */
    fun navigateToAuth(content: GarlaVel) = open(KIND_DELETE, content)

    /** Sign-in before a republish of [content]; the result maps to [RepublishAuthData]. */
    fun requestRepublishAuth(content: GarlaVel) = open(KIND_REPUBLISH, content)

    /** Sign-in before sharing [content] to a chat; the result maps to [ChatAuthData]. */
    fun openAuth(content: GarlaVel) = open(KIND_CHAT, content)

    /** Sign-in before boosting [content] from [boostScreenName]; the result maps to [BoostAuthData]. */
    fun openBoostAuth(content: GarlaVel, boostScreenName: BoostScreenName) =
        open(KIND_BOOST, content) { putString(EXTRA_BOOST_SCREEN, boostScreenName.name) }

    /** Sign-in asked by a smile on an item that is no post (an ad): nothing is resumed after it. */
    fun openLikeAuth(content: GarlaVel?) = open(KIND_SMILE, content)

    /** Sign-in asked by an unsmile on an item that is no post (an ad): nothing is resumed after it. */
    fun openFavoriteAuth(content: GarlaVel?) = open(KIND_UNSMILE, content)

    private fun open(kind: String, content: GarlaVel?, extras: Bundle.() -> Unit = {}) {
        val extras = Bundle().apply {
            putString(AUTH_REASON, kind)
            if (content != null) {
                putBundle(CALLBACK_PARAMS, Bundle().apply {
                    putString(EXTRA_KIND, kind)
                    putString(EXTRA_CONTENT, gson.toJson(content))
                    extras()
                })
            }
        }
        // By name: the sign-in screen is not part of every build of the gallery.
        val intent = Intent().setClassName(activity, AUTH_ACTIVITY).putExtras(extras)
        activity.startActivityForResult(intent, REQUEST_CODE)
    }

    companion object {
        /** The request code of the gallery's sign-in; every gallery action shares it. */
        const val REQUEST_CODE = 101000

        private const val AUTH_ACTIVITY = "com.common.social.auth.AuthActivity"
        private const val AUTH_REASON = "com.common.social.auth.AuthActivity.AUTH_REASON"
        private const val CALLBACK_PARAMS = "intent.callback.params"
        private const val EXTRA_KIND = "gallery.auth.kind"
        private const val EXTRA_CONTENT = "gallery.auth.content"
        private const val KIND_SMILE = "smile"
        private const val KIND_UNSMILE = "unsmile"
        private const val KIND_DELETE = "delete_content"
        private const val KIND_REPUBLISH = "republish"
        private const val KIND_CHAT = "chat"
        private const val KIND_BOOST = "boost"
        private const val EXTRA_BOOST_SCREEN = "gallery.auth.boost_screen"

        private val gson = Gson()

        /** The action a sign-in result carries; [NoAuthData] when it carries none (e.g. cancelled). */
        @JvmStatic
        fun map(result: ActivityResult): GalleryAuthData {
            val data = (result as? ActivityResult.Data)?.data ?: return NoAuthData()
            val json = data.getStringExtra(EXTRA_CONTENT) ?: return NoAuthData()
            val content = gson.fromJson(json, GarlaVel::class.java)
            return when (data.getStringExtra(EXTRA_KIND)) {
                KIND_SMILE -> SmileAuthData(content)
                KIND_UNSMILE -> UnsmileAuthData(content)
                KIND_DELETE -> DeleteAuthData(content)
                KIND_REPUBLISH -> RepublishAuthData(content)
                KIND_CHAT -> ChatAuthData(content)
                KIND_BOOST -> data.getStringExtra(EXTRA_BOOST_SCREEN)
                    ?.let { BoostAuthData(content, BoostScreenName.valueOf(it)) } ?: NoAuthData()
                else -> NoAuthData()
            }
        }
    }
}
