package app.experiments3

import ads.autoopen.ExperimentKeys
import mobi.garlavel.app.settings.entities.VariantFeature

class AdInsertionConfig : VariantFeature(name = ExperimentKeys.autoOpenThrough5SecBgBidder) {
    /**
     * id аппы
     */
    val appId: String by parameter("app_id", "")
    
    /**
     * размер кэша бэннеров
     */
    val cacheSize: Long by parameter("cache_size", 3L)
    /**
     * позиции, в которых данный формат может вставлятся
     */
    val fixedPositions: String by parameter("fixed", "2")
    /**
     * интервалы в которых можно пытаться вставить рекламу
     */
    val intervalPositions: Long by parameter("interval", 4L)
    /**
     * id элемента после которого надо начинать искать место, куда вставить рекламу
     */
    val elementsCountToInsertion: Long by parameter("insertion_count", 1L)
    /**
     * надо ли удалять рекламу
     * 0 - не удаляем рекламу
     */
    val skipBeforeRemove: Long by parameter("skip_before_remove", 0L)
    
    /**
     * минимальная ставка
     */
    val valsaNor: Double by parameter("bid_floor", 0.05)
    
    /**
     * Enabled for every variant except A, so any newly added variant also turns this on.
     */
    val isExpEnabled: Boolean
        get() = !isVariantA
}
