/*
 * Wraps the blocking advertising-id lookup in an Observable that runs it on subscription, on the
 * caller's scheduler, and turns any thrown error into a failed Result instead of an onError
 * signal.
 */
package app.installation

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject

class AdvertisingIdProvider @Inject constructor(private val context: Context) {

    companion object {
        private fun fetchAdvertisingInfo(provider: AdvertisingIdProvider): Result<AdvertisingIdClient.Info> = runCatching {
            AdvertisingIdClient.getAdvertisingIdInfo(provider.context.applicationContext)
        }
    }

    fun observeAdvertisingId(): Observable<Result<AdvertisingIdClient.Info>> {
        return Observable.fromCallable { fetchAdvertisingInfo(this) }
    }
}
