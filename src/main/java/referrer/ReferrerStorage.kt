/*
 * Declares setters for referrer name, deeplink, uid and image url, plus a deeplink getter.
 */
package referrer

interface ReferrerStorage {

    fun setReferrerName(afReferrerName: String?)

    fun setDeeplink(afDeeplink: String?)

    fun getDeeplink(): String?

    fun setReferrerUid(afReferrerUid: String?)

    fun setReferrerImageUrl(afReferrerImageUrl: String?)

}
