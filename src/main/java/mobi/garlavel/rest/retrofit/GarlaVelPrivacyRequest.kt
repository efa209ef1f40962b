package mobi.garlavel.rest.retrofit

import retrofit2.Response as w_2
import mobi.garlavel.rest.gdpr.PrivacyStatus
import okhttp3.Cache
import javax.inject.Inject
import io.reactivex.rxjava3.core.Observable as n_2

class GarlaVelPrivacyRequest @Inject constructor(private val privacyRetrofit: PrivacyRetrofit) {

    /**
     * Must run before any Privacy member is touched; until then the lateinit instance throws on
     * access.
     */
    fun init() {
        instance = this
    }

    companion object {
        private lateinit var instance: GarlaVelPrivacyRequest
    }

    object Privacy {
        /**
         * Same status request, routed to either the cached or the no-cache endpoint.
         */
        fun getPrivacyStatus(isCacheAllowed: Boolean): n_2<w_2<RestResponse<PrivacyStatus>>> = if (isCacheAllowed) instance.privacyRetrofit.privacy.privacyStatus else instance.privacyRetrofit.privacy.privacyStatusNoCache

        val privacyStatusUrl: String
            get() = instance.privacyRetrofit.serverEndpoint + "app/privacy_v2"

        fun acceptPrivacy(permissions: String?): n_2<RestResponse<*>> = instance.privacyRetrofit.privacy.acceptPrivacy(permissions)

        fun deletePrivacyWithPermissions(permissions: String?): n_2<RestResponse<*>> = instance.privacyRetrofit.privacy.deletePrivacyWithPermissions(permissions)

        val privacyHttpCache: Cache?
            get() = instance.privacyRetrofit.httpCache
    }
}
