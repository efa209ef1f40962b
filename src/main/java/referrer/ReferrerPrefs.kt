/*
 * Persists referrer details as strings in app preferences under fixed keys, one key per field, and
 * reads back only the deeplink.
 */
package referrer

import javax.inject.Inject
import app.prefs.AppPreferences

class ReferrerPrefs @Inject constructor(private val prefs: AppPreferences) : ReferrerStorage {

    override fun setReferrerName(afReferrerName: String?) {
        prefs.putString2("mobi.garlavel.app.Prefs.REFERRER_NAME", afReferrerName)
    }

    override fun setDeeplink(afDeeplink: String?) {
        prefs.putString2("mobi.garlavel.app.Prefs.REFERRER_DEEPLINK", afDeeplink)
    }

    /**
     * Returns null when no deeplink has been stored, because null is the default passed to
     * getString.
     */
    override fun getDeeplink() =
            prefs.getString("mobi.garlavel.app.Prefs.REFERRER_DEEPLINK", null)

    override fun setReferrerUid(afReferrerUid: String?) {
        prefs.putString2("mobi.garlavel.app.Prefs.REFERRER_UID", afReferrerUid)
    }

    override fun setReferrerImageUrl(afReferrerImageUrl: String?) {
        prefs.putString2("mobi.garlavel.app.Prefs.IMAGE_URL", afReferrerImageUrl)
    }
}
