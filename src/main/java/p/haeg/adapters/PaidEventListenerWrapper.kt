/*
 * Takes the place of an ad's existing paid-event listener. At construction it saves the current
 * listener through the getter and installs itself through the setter. Each paid event becomes a
 * JSON revenue record, which goes to the syncer when one is attached or to the event bus
 * otherwise. The event is then forwarded on the main thread to the saved listener. clearState
 * drops every reference and stops the syncer.
 */
package p.haeg.adapters

import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class PaidEventListenerWrapper(
    private var listenerGetter: (() -> OnPaidEventListener?)?,
    private var listenerSetter: ((OnPaidEventListener?) -> Unit)?,
    private val coroutineScope: CoroutineScope?,
    private var eventBus: EventBus?,
    private var syncer: AdNetworkRevenueSyncer? = null
): OnPaidEventListener {
    /**
     * This initializer runs before the init block installs the wrapper, so the saved listener is
     * the previous one and not this object.
     */
    private var listener: OnPaidEventListener? = listenerGetter?.invoke()

    init {
        listenerSetter?.invoke(this)
    }

    fun notifySyncer(value: Boolean) {
        syncer?.emitCreated(value)
    }

    fun clearState() {
        listenerGetter = null
        listenerSetter = null
        listener = null
        eventBus = null
        syncer?.stopListening()
        syncer = null
    }

    override fun onPaidEvent(adValue: AdValue) {
        BackgroundExecutor.execute {
            val revenueJson = JSONObject().apply {
                // valueMicros is in millionths, so 1_500_000 becomes 1.5.
                put("revenue", adValue.valueMicros / 1_000_000.0)
                put("currency", adValue.currencyCode)
                put("precision", adValue.precisionType.toString())
            }

            if (syncer != null) {
                syncer?.emitRevenue(revenueJson)
            } else {
                eventBus?.post(AdEventType.ON_REVENUE_EXTRACTED, revenueJson)
            }

            // Forward the event to the original listener, then restore it once no syncer is attached
            coroutineScope?.launch(Dispatchers.Main) {
                listener?.onPaidEvent(adValue)
            }?.invokeOnCompletion {
                // Without a syncer, the original listener is restored and this wrapper clears
                // itself, so it handles one event. If coroutineScope is null, nothing is forwarded
                // and no restore happens.
                if (syncer == null) {
                    listenerSetter?.invoke(listener)
                    clearState()
                }
            }
        }
    }
}
