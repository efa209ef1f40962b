package p.haeg.adapters

/**
 * What happens to an ad on its way through the verification engine; adapters post these on an ad's [EventBus]
 * and flows such as the LTV flow subscribe to the ones they record.
 */
enum class AdEventType {
    ON_AD_LOADED,
    ON_PARAMS_READY,
    ON_AD_TYPE_EXTRACTED,
    ON_AD_PLAYER_DATA_READY,
    ON_REVENUE_EXTRACTED,
    ON_AD_DISPLAYED,
    ON_AD_DIALOG_DISPLAYED,
    ON_AD_ACTIVITY_DISPLAYED,
    ON_AD_BLOCKING_ON_DISPLAY,
    ON_AD_BLOCKED,
    ON_FULLSCREEN_AD_EXCEEDED_LIMIT_DURATION,
    BEFORE_AD_FORCE_CLOSED,
    AFTER_AD_FORCE_CLOSED,
    ON_AD_CLOSED,
    APP_ON_FOREGROUND_ACTIVITY_STOPPED,
}
