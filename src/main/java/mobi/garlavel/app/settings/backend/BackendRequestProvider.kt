package mobi.garlavel.app.settings.backend

import dagger.Lazy
import io.reactivex.rxjava3.core.Observable
import mobi.garlavel.rest.retrofit.Retrofit
import retrofit2.HttpException
import javax.inject.Inject

/**
 * The [RequestProvider] the settings managers load from: the backend's app/settings answer as raw
 * text, past the HTTP cache when an update is forced. Retrofit is taken lazily because its client
 * reads the experiments manager that these settings feed.
 */
class BackendRequestProvider @Inject constructor(
    private val retrofit: Lazy<Retrofit>
) : RequestProvider {

    /** A network request has nothing to open beforehand. */
    override fun connect() = Unit

    override fun loadRaw(forceUpdate: Boolean): Observable<String> {
        val api = retrofit.get().product.value
        val request = if (forceUpdate) api.getNoCacheAppSettingsRawRx() else api.getAppSettingsRawRx()
        return request.map { response ->
            if (!response.isSuccessful) throw HttpException(response)
            response.body()!!.string()
        }
    }
}
