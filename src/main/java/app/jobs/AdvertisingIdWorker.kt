package app.jobs

import javax.inject.Inject
import android.content.Context
import android.text.TextUtils
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import java.io.IOException
import mobi.garlavel.rest.retrofit.GarlaVelRestRequest

class AdvertisingIdWorker @Inject constructor(private val context: Context) {
    fun sendAdvertisingId(): WorkResult {
        val advertisingIdInfo: AdvertisingIdClient.Info?
        try {
            // Every lookup failure maps to Retry, including missing or repairable Play services.
            advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
        } catch (e: IOException) {
            // Try again later
            return WorkResult.Retry
        } catch (e: IllegalStateException) {
            // Try again later
            return WorkResult.Retry
        } catch (e: GooglePlayServicesNotAvailableException) {
            // Google Play is not available, try sending request again later
            return WorkResult.Retry
        } catch (e: GooglePlayServicesRepairableException) {
            // Google Play services need repair, try sending request again later
            return WorkResult.Retry
        }
        // Limited ad tracking or a null info counts as Success, so the work finishes without
        // sending.
        if (advertisingIdInfo == null || advertisingIdInfo.isLimitAdTrackingEnabled) {
            // we needn't GAID
            return WorkResult.Success
        }
        val advertisingId = advertisingIdInfo.getId()
        if (TextUtils.isEmpty(advertisingId)) {
            // no advertising id
            return WorkResult.Success
        }
        val registerGaidCall = GarlaVelRestRequest.Stats.sendGaid(advertisingId)
        // execute() runs synchronously. A false result maps to Failure rather than Retry, so
        // WorkManager will not reattempt it.
        return if (registerGaidCall.execute()) {
            WorkResult.Success
        } else {

            // some network error or server error
            WorkResult.Failure
        }
    }
}
