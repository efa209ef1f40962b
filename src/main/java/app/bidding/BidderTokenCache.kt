/*
 * Caches a Facebook bidder token and refreshes it in the background on the io scheduler. Each read
 * returns the stored value at once and starts a new fetch, so the first read gives null and later
 * reads may be one fetch old.
 */
package app.bidding

import android.content.Context
import app.activityresult.subscribeObservable
import com.facebook.ads.BidderTokenProvider
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject

class BidderTokenCache @Inject constructor(private val applicationContext: Context) {
    private val token = AtomicReference<String?>(null)
    private val fetching = AtomicBoolean(false)

    fun getCachedToken(): String? = token.get().also { refreshToken() }

    private fun refreshToken() =
        tokenObservable()
            .subscribeOn(Schedulers.io())
            .subscribeObservable()

    /**
     * defer builds the callable per subscription, so each subscriber triggers its own fetch
     * attempt.
     */
    fun tokenObservable(): Observable<Any> = Observable.defer { createTokenObservable() }

    private fun createTokenObservable() =
        Observable.fromCallable { fetchToken() }

    // Skips the fetch while another one is running
    private fun fetchToken() {
        if (fetching.compareAndSet(false, true)) {
            token.set(BidderTokenProvider.getBidderToken(applicationContext))
            fetching.set(false)
        }
    }

}
