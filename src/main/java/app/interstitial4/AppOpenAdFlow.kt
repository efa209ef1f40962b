/*
 * Turns an upstream flow into app-open ads on each collect; upstream must emit only
 * ShowAppOpenAdmobAd values.
 */
package app.interstitial4

import com.google.android.gms.ads.appopen.AppOpenAd
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AppOpenAdFlow(
    private val upstream: Flow<Any>
) : Flow<AppOpenAd> {

    override suspend fun collect(collector: FlowCollector<AppOpenAd>) =
        upstream.collect(AppOpenAdCollector(collector))
}
