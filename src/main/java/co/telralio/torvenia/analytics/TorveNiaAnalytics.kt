/*
 * Gives each games-screen event a fixed name and a property map, and hands both to the logger
 * passed in. The object keeps no state of its own. Nullable details go into the map as null, and
 * game times are passed on as the Long the caller gives.
 */
package co.telralio.torvenia.analytics

import analytics.AnalyticsLogger

/**
 * The games screen's analytics events: what the web games page and its WebView report, each sent
 * to the analytics logger with its details as properties.
 */
object TorveNiaAnalytics {

    fun trackBackClicked(logger: AnalyticsLogger) {
        // Sent with an empty property map.
        logger.logEvent("games_back_clicked", emptyMap<String, Any?>())
    }

    fun trackWebViewLoaded(logger: AnalyticsLogger, openedFrom: String) {
        logger.logEvent("games_webview_loaded", mapOf("opened_from" to openedFrom))
    }

    /**
     * All four keys are always present in the map, even when their values are null.
     */
    fun trackWebViewFailed(logger: AnalyticsLogger, url: String?, text: String?, code: String?, description: String?) {
        logger.logEvent(
            "games_webview_failed",
            mapOf("url" to url, "text" to text, "code" to code, "description" to description)
        )
    }

    fun trackGameError(logger: AnalyticsLogger, gameId: String, url: String?, text: String?) {
        logger.logEvent("games_game_error", mapOf("game_id" to gameId, "url" to url, "text" to text))
    }

    /**
     * gameTime is logged exactly as given; no unit conversion happens here.
     */
    fun trackGameBackTapped(logger: AnalyticsLogger, gameId: String, gameTime: Long) {
        logger.logEvent("games_game_back_tapped", mapOf("game_id" to gameId, "game_time" to gameTime))
    }

    fun trackGameOpened(logger: AnalyticsLogger, gameId: String) {
        logger.logEvent("games_game_opened", mapOf("game_id" to gameId))
    }

    fun trackGameRestartTapped(logger: AnalyticsLogger, gameId: String, gameTime: Long) {
        logger.logEvent("games_game_restart_tapped", mapOf("game_id" to gameId, "game_time" to gameTime))
    }
}
