/*
 * Sets up the SDK lazily: nothing runs until the returned Observable is subscribed, and then it
 * builds a configuration from the API key and hands over a listener. The listener logs the outcome
 * and calls RxUtils.onInitCompleted on success and on failure alike; a failure also raises a soft
 * assertion.
 */
package app.mibefen

import android.content.Context
import android.os.Bundle
import rx.RxUtils
import com.mibefen.sdk.configuration.AHSdkConfiguration
import com.mibefen.sdk.engine.MibeFen
import com.mibefen.sdk.engine.InitializationFailureReason
import com.mibefen.sdk.engine.listeners.OnMibeFenInitializationCompleteListener
import app.activityresult.InitializationRunner
import app.logging.SoftAssertions
import io.reactivex.rxjava3.core.Observable
import app.logging.Logger

class MibeFenInitializer(
    private val context: Context,
    private val apiKey: String
) : InitializationRunner {
    private fun initializeSdk() {
        MibeFen.initialize(
            context,
            AHSdkConfiguration.Builder(apiKey).build(),
            InitListener()
        )
    }

    /**
     * The emitted item is the Unit from initializeSdk, not an SDK result, so subscribers only
     * learn that the initialize call returned.
     */
    override fun runInitialization(extras: Bundle): Observable<Any> {
        // The bundle extras are not used; SDK setup runs inside the returned Observable.
        return Observable.fromCallable { initializeSdk() }
    }

    class InitListener : OnMibeFenInitializationCompleteListener {
        override fun onSuccess() {
            Logger.log("GeoEdge SDK inited successfully")
            RxUtils.onInitCompleted()
        }

        /**
         * Completion is still signalled here, so code waiting on it is released even when setup
         * fails.
         */
        override fun onFailure(error: InitializationFailureReason) {
            SoftAssertions.fail("GeoEdge SDK init failed: " + error.readableHumanReason)
            Logger.log("GeoEdge SDK init failed: " + error.readableHumanReason)
            RxUtils.onInitCompleted()
        }
    }
}
