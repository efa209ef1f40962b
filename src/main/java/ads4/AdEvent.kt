package ads4

/**
 * Описываю события жизненного цикла рекламы.
 */
enum class AdEvent {

    /**
     * Реклама загружена и готова к показу.
     */
    LOADED,

    /**
     * Зафиксирован показ рекламы.
     */
    IMPRESSION,

    /**
     * Пользователь кликнул по рекламе.
     */
    CLICKED,

    /**
     * Воспроизведение приостановлено.
     */
    PAUSED,

    /**
     * Воспроизведение возобновлено.
     */
    RESUMED,

    /**
     * Закончился первый квартиль видео.
     */
    FIRST_QUARTILE,

    /**
     * Закончился второй квартиль видео.
     */
    MIDPOINT,

    /**
     * Закончился третий квартиль видео.
     */
    THIRD_QUARTILE,

    /**
     * Воспроизведение завершено.
     */
    COMPLETED,

    /**
     * Воспроизведение пропущено.
     */
    SKIPPED,

    /**
     * Реклама уничтожена.
     */
    DESTROYED,

    /**
     * Изменилась громкость.
     */
    VOLUME_CHANGED;

    /**
     * Получаю уведомления о событиях рекламы.
     */
    interface AdEventListener {
        /**
         * AdController.onAdEvent calls this for every event, including those that leave its state
         * unchanged. After DESTROYED the controller clears all listeners.
         */
        fun onEvent(adEvent: AdEvent)
    }
}
