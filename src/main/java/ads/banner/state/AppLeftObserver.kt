/*
 * Ties the interceptor to a lifecycle: onStart adds it to the IntentHelper and onStop removes that
 * same injected instance, so each registration is paired with one removal per start and stop of
 * the owner.
 */
package ads.banner.state

import javax.inject.Inject
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import intents.IntentHelper

/**
 * Регистрирует перехватчик выхода из приложения в мониторе интентов, пока владелец находится в состоянии STARTED
 */
class AppLeftObserver @Inject constructor(
    private val innerAppLeftInterceptor: InnerAppLeftInterceptor,
    private val intentsMonitor: IntentHelper,
) : DefaultLifecycleObserver {

    private fun registerInterceptor() {
        intentsMonitor.registerInterceptor(innerAppLeftInterceptor)
    }

    private fun unregisterInterceptor() {
        intentsMonitor.unregisterInterceptor(innerAppLeftInterceptor)
    }

    /**
     * Adding this observer to an owner that is already started still triggers onStart.
     */
    override fun onStart(owner: LifecycleOwner) {
        registerInterceptor()
    }

    override fun onStop(owner: LifecycleOwner) {
        unregisterInterceptor()
    }
}
