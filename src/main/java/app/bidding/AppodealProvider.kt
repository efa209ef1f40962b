/*
 * Shared bid flow for BidMachine requests. fetchBids builds targeting from the user's sex and
 * birthday, and applies it and the test-mode flag globally on BidMachine. It then waits for the
 * SDK to be set up with the seller id, after which the subclass builds and sends its concrete
 * request in createRequest.
 */
package app.bidding

import android.content.Context
import ads.adapters.BidMachineMapper
import ads.sdkinit.SdkInitManager
import bundle.ext.createBundle
import io.bidmachine.BidMachine
import io.bidmachine.TargetingParams
import io.reactivex.rxjava3.core.Observable

abstract class AppodealProvider<T : Any> {

    fun fetchBids(context: Context,
                  sellerId: String,
                  isTestModeEnabled: Boolean,
                  userSex: String,
                  userBirthdayTimestampMillis: Long,
                  valsaNor: Double?,
                  tiername: String
    ): Observable<T> = TargetingParams().apply {
            setGender(BidMachineMapper.toGender(userSex))
            BidMachineMapper
                .withBirthYear(userBirthdayTimestampMillis) { birthYear ->
                    setBirthdayYear(birthYear.toInt())
                }
        }.also {
            // These global settings are applied when fetchBids is called, not on subscription, so
            // they change even if the returned Observable is never subscribed.
            BidMachine.setTargetingParams(it)
            BidMachine.setTestMode(isTestModeEnabled)
        }.let { targetingParams ->
            SdkInitManager.instance.ensureSDK(
                SdkInitManager.AdNetwork.APPODEAL,
                createBundle {
                    put(".AppodealInitializer.SELLER_ID", sellerId)
                }
            ).concatMap {
                createRequest(context, targetingParams, valsaNor, tiername)
            }
        }

    abstract fun createRequest(context: Context, targetingParams : TargetingParams, valsaNor: Double?, tiername: String): Observable<T>
}
