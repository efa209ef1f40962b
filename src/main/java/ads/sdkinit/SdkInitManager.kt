/*
 * Shares one running initialization per ad network among all callers. ensureSDK asks the provider
 * given to setInitProvider for a runner, wraps its Observable with logging, optional background
 * subscription and replay, and keeps the result in a synchronized map until it terminates or loses
 * all subscribers. While that entry exists, any further call for the same network gets the same
 * Observable. setInitProvider must run before the first ensureSDK because the provider is
 * lateinit.
 */
package ads.sdkinit

import android.os.Bundle
import androidx.collection.ArrayMap
import app.ads.AdsExecutor
import timber.log.Timber
import io.reactivex.rxjava3.core.Observable
import java.util.Collections

/**
 * A helper class to manage the initialization of the ad networks' SDKs.
 *
 * This keeps track of the SDK initializations in progress so that callers
 * requesting the same SDK share a single initialization.
 */
open class SdkInitManager {

    companion object {

        @JvmStatic
        val instance = SdkInitManager()

    }

    enum class AdNetwork {
        AMAZON,
        PREBID,
        GOOGLE,
        SMAATO,
        FACEBOOK,
        FACEBOOK_BIDDING,
        INMOBI,
        INNERACTIVE,
        APPODEAL,
        YANDEX,
        MY_TARGET,
        APPLOVIN,
        IRONSOURCE,
        NIMBUS,
        GRAVITE
    }

    private lateinit var initProvider: SdkInitProvider

    private var providerSet = false
    private var initInBackground = false

    /**
     * Entries live only while an initialization runs, so after removal the next ensureSDK for that
     * network starts the runner again.
     */
    private val processingInitializers = Collections.synchronizedMap(ArrayMap<AdNetwork, Observable<Any>>())

    /**
     * Synchronized so two threads can't both see no entry and start two initializations of one
     * network.
     */
    @Synchronized
    fun ensureSDK(sdk: AdNetwork, initExtras: Bundle = Bundle.EMPTY): Observable<Any> {
        val processing = processingInitializers[sdk]
        return if (processing == null) {
            // Throws if setInitProvider was never called, and passes on the provider's
            // IllegalArgumentException. replay(1).refCount() gives later subscribers the last
            // value and disposes the shared upstream when the last subscriber leaves, which fires
            // doFinally and clears the entry.
            initProvider.createInitializer(sdk)
                .runInitialization(initExtras)
                .doFinally { processingInitializers.remove(sdk) }
                .doOnEach { notification ->
                    when {
                        notification.isOnNext -> {
                            Timber.tag("AdsTagGeneral").d("Lazy init done. sdk=${sdk}")
                        }
                        notification.isOnError -> {
                            Timber.tag("AdsTagGeneral").e(notification.error, "Lazy init failed. sdk=${sdk}")
                        }
                    }
                }
                .let { if (initInBackground) it.subscribeOn(AdsExecutor.executor) else it }
                .replay(1)
                .refCount()
                .also { processingInitializers[sdk] = it }
        } else {
            Timber.tag("AdsTagGeneral").d("Init not needed. sdk=${sdk}")
            processing
        }
    }

    /**
     * The flag is read when each ensureSDK call builds its chain, so it affects only
     * initializations started after this call.
     */
    fun setInitProvider(initProvider: SdkInitProvider, isNeedSdkInitToBackgroundThread: Boolean) {
        this.initProvider = initProvider
        initInBackground = isNeedSdkInitToBackgroundThread

        providerSet = true
    }

    fun isProviderSet() = providerSet
}
