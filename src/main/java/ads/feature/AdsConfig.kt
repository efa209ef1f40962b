package ads.feature

/**
 * Класс конфигурации рекламы
 */
class AdsConfig(
    /** Набор доступных объявлений */
    val ads: List<AdItem>,
    /** время ожидания загрузки в millis */
    val timeoutLoadMls: Int,
    /** время обратного отчета в секундах */
    val countdownCloseTimeSec: Int
)
