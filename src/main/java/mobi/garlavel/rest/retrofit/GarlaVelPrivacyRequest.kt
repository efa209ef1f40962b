/*
 * Exposes the injected PrivacyRetrofit's privacy calls, endpoint URL and HTTP cache through the
 * static Privacy object, which reads an instance stored in the companion. init must run before any
 * Privacy member is used, because every member dereferences that instance.
 */
package mobi.garlavel.rest.retrofit

import retrofit2.Response
import mobi.garlavel.rest.gdpr.PrivacyStatus
import okhttp3.Cache
import javax.inject.Inject
import io.reactivex.rxjava3.core.Observable

class GarlaVelPrivacyRequest @Inject constructor(private val privacyRetrofit: PrivacyRetrofit) {

    fun init() {
        instance = this
    }

    companion object {
        /**
         * Reading this before init throws UninitializedPropertyAccessException.
         */
        private lateinit var instance: GarlaVelPrivacyRequest
    }

    object Privacy {
        /**
         * The flag only chooses between the two prepared calls, privacyStatus and
         * privacyStatusNoCache.
         */
        fun getPrivacyStatus(isCacheAllowed: Boolean): Observable<Response<RestResponse<PrivacyStatus>>> = if (isCacheAllowed) instance.privacyRetrofit.privacy.privacyStatus else instance.privacyRetrofit.privacy.privacyStatusNoCache

        val privacyStatusUrl: String
            get() = instance.privacyRetrofit.serverEndpoint + "app/privacy_v2"

        fun acceptPrivacy(permissions: String?): Observable<RestResponse<*>> = instance.privacyRetrofit.privacy.acceptPrivacy(permissions)

        fun deletePrivacyWithPermissions(permissions: String?): Observable<RestResponse<*>> = instance.privacyRetrofit.privacy.deletePrivacyWithPermissions(permissions)

        val privacyHttpCache: Cache?
            get() = instance.privacyRetrofit.httpCache
    }
}
