package ads4

import velretor.MediaController
import android.graphics.Rect
import android.util.Log
import android.view.View
import com.adsbynimbus.NimbusError
import ads.core2.LogDispatcher
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Управляю воспроизведением и состоянием рекламы.
 */
abstract class AdController {

    /**
     * One registration gives a listener both ad events through onEvent and errors through onError.
     */
    interface AdControllerListener : AdEvent.AdEventListener, NimbusError.Listener

    protected var mediaController: MediaController? = null

    /**
     * Текущее состояние контроллера.
     */
    protected var state = AdState.LOADING

    /**
     * Флаг активности контроллера.
     */
    protected var active = true

    /**
     * Список слушателей контроллера.
     */
    val listeners: MutableSet<AdControllerListener> = CopyOnWriteArraySet()

    /**
     * Представление отображаемой рекламы.
     */
    open val view: View? = null

    /**
     * Текущая громкость.
     */
    open val volume get() = 0f

    /**
     * Текущая длительность медиа.
     */
    open val duration get() = 0

    /**
     * Список отслеживаемых view.
     */
    val trackedViews: MutableCollection<View> = ArrayList()

    abstract fun load()

    /**
     * Я обрабатываю событие рекламы, обновляю внутреннее состояние и уведомляю слушателей.
     */
    protected fun onAdEvent(event: AdEvent) {
        // IMPRESSION and RESUMED both lead to RESUMED. Clicks, quartiles, completion, skips and
        // volume changes keep the current state.
        state = when (event) {
            AdEvent.LOADED -> AdState.READY
            AdEvent.IMPRESSION, AdEvent.RESUMED -> AdState.RESUMED
            AdEvent.PAUSED -> AdState.PAUSED
            AdEvent.DESTROYED -> AdState.DESTROYED
            else -> state
        }
        // state is assigned before listeners run, so they already see the new value.
        // CopyOnWriteArraySet lets a listener remove itself during this loop without an exception.
        for (listener in listeners) listener.onEvent(event)
        // After DESTROYED, every listener is dropped once it has been notified, so later events
        // reach no one.
        if (event == AdEvent.DESTROYED) listeners.clear()
    }

    /**
     * Запускаю контроллер, передавая управление реализации.
     */
    fun start() = onStart()

    /**
     * Информирую слушателей об ошибке и фиксирую её в логах.
     */
    protected fun onError(error: NimbusError): Unit {
        // If the error has no message, its error type is logged instead.
        LogDispatcher.log(
            Log.ERROR,
            error.message ?: "${error.errorType}",
        )
        // Errors never change state. Only listeners are told.
        for (listener in listeners) listener.onError(error)
    }

    /**
     * Позволяю реализации отреагировать на старт контроллера.
     */
    protected open fun onStart() {}

    /**
     * Передаю информацию об экспозиции и видимом прямоугольнике.
     */
    fun onExposure(exposure: Int, visibleRect: Rect) = onExposureUpdated(exposure, visibleRect)

    /**
     * Отслеживаю обновление видимости рекламы.
     */
    protected open fun onExposureUpdated(exposure: Int, visibleRect: Rect) {}

    /**
     * Флаг видимости отдаётся наружу без изменений.
     */
    fun onViewableChanged(isViewable: Boolean) = onViewableUpdated(isViewable)

    /**
     * Позволяю реализации обработать изменение видимости.
     */
    protected open fun onViewableUpdated(isViewable: Boolean) {}

    /**
     * Выставляю громкость; базовая реализация её не поддерживает и пишет об этом в лог.
     */
    open fun setVolume(volume: Int) =
        LogDispatcher.log(Log.VERBOSE, "This ad controller does not support setting volume.")

    /**
     * Точка расширения для реализации; по умолчанию ничего не делает.
     */
    open fun onReset() {}

    /**
     * Ends the ad: the controller becomes inactive and listeners hear DESTROYED once, after which
     * they are dropped; a second call does nothing.
     */
    open fun destroy() {
        if (state == AdState.DESTROYED) return
        active = false
        onAdEvent(AdEvent.DESTROYED)
    }
}
