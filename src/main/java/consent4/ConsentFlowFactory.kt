/*
 * Builds the consent flow store and keeps it in an InstanceKeeper, so one instance outlives the
 * host's recreation. ConsentFlowStore wraps a store made by the injected StoreFactory. It is
 * seeded with a false, zero-attempt state, bootstrapped with Initialize, and driven by CmpExecutor
 * and CmpReducer. Each ConsentFlow member forwards to that inner store.
 */
package consent4

import app.consent3.CmpRepository
import com.arkivanov.essenty.instancekeeper.InstanceKeeper
import com.arkivanov.mvikotlin.core.instancekeeper.getStore
import com.arkivanov.mvikotlin.core.rx.Disposable
import com.arkivanov.mvikotlin.core.rx.Observer
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.StoreFactory
import consent5.GppConsentReader
import consent5.TcfConsentReader
import consent5.UsPrivacyReader

class ConsentFlowFactory(
    private val storeFactory: StoreFactory,
    private val cmpRepository: CmpRepository,
    private val instanceKeeper: InstanceKeeper,
    private val fromSettings: Boolean,
    private val gdprIabReader: TcfConsentReader,
    private val ccpaIabReader: UsPrivacyReader,
    private val gppReader: GppConsentReader,
) {

    /**
     * Returns the store the keeper already holds, if there is one; otherwise the lambda builds a
     * new store. The constructor arguments therefore matter only on the first call.
     */
    fun getStore(): ConsentFlow = instanceKeeper.getStore {
        ConsentFlowStore(this)
    }

    class ConsentFlowStore(factory: ConsentFlowFactory) : ConsentFlow {

        /**
         * The store is named after the interface's class. Its state starts with no form shown and
         * zero CCPA show attempts, and only launchedFromSettings comes from the factory.
         */
        private val store = factory.storeFactory.create(
            name = ConsentFlow::class.java.name,
            initialState = ConsentFlow.State(
                showingCcpaForm = false,
                launchedFromSettings = factory.fromSettings,
                ccpaShowAttempts = 0,
                gdprFormShown = false,
                ccpaFormShown = false,
                ccpaFlow = false,
            ),
            bootstrapper = SimpleBootstrapper(
                ConsentFlow.Action.Initialize,
            ),
            executorFactory = {
                createModel(factory)
            },
            reducer = CmpReducer
        )

        /**
         * Builds the executor from the factory's repository and its three consent readers. The
         * store calls this through executorFactory.
         */
        private fun createModel(factory: ConsentFlowFactory): CmpExecutor {
            return CmpExecutor(
                factory.cmpRepository,
                factory.gdprIabReader,
                factory.ccpaIabReader,
                factory.gppReader,
            )
        }

        override fun labels(observer: Observer<in ConsentFlow.Label>): Disposable {
            return store.labels(observer)
        }

        override fun states(observer: Observer<in ConsentFlow.State>): Disposable {
            return store.states(observer)
        }

        override fun dispose() {
            store.dispose()
        }

        override fun accept(intent: ConsentFlow.Intent2) {
            store.accept(intent)
        }

        /**
         * Starts the inner store, which triggers the bootstrapper's Initialize action.
         */
        override fun init() {
            store.init()
        }

        override val isDisposed: Boolean
            get() = store.isDisposed

        override val state: ConsentFlow.State
            get() = store.state
    }
}
