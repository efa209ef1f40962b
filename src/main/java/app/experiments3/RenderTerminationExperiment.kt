/*
 * Groups remote switches for handling the termination of web view render processes, all under one
 * experiment that is on for every variant except A. Public properties cover termination, destroy
 * and priority behaviour. A second set of private flags is reached only through the is...()
 * functions. Every value is a delegated read by key with its own default, and none of the flags
 * consults the variant.
 */
package app.experiments3

import mobi.garlavel.app.settings.entities.VariantFeature

class RenderTerminationExperiment :
    VariantFeature("03_09_2023_termination_handling_v3") {

    val isExpEnabled: Boolean
        get() = !isVariantA

    /**
     * Defaults to true, as do changeRenderPriority and waivedWebviewInBackground; the other public
     * flags default to false.
     */
    val renderProcessGoneBySdk: Boolean by parameter(RENDER_PROCESS_GONE_BY_SDK, true)
    val webViewDestroyLikeVungleEnabled: Boolean by parameter(WEB_VIEW_DESTROY_LIKE_VUNGLE, false)
    val hungTerminate: Boolean by parameter(TERMINATE_HUNG_RENDER, false)
    val changeRenderPriority: Boolean by parameter(CHANGE_RENDER_PRIORITY, true)
    val webViewImportantPriority: Boolean by parameter(WEB_VIEW_IMPORTANT_PRIORITY, false)
    val waivedWebviewInBackground: Boolean by parameter(WAIVED_WEBVIEW_IN_BACKGROUND, true)

    // How WebViewTerminationCriterion handles a killed web view render process; each default is
    // the criterion's own value for when the experiment is off.
    private val handlingAllowed: Boolean by parameter(HANDLING_ALLOWED, true)
    private val handlingForced: Boolean by parameter(HANDLING_FORCED, false)
    private val recoveryEnabled: Boolean by parameter(RECOVERY_ENABLED, true)
    private val reloadEnabled: Boolean by parameter(RELOAD_ENABLED, true)
    private val restartEnabled: Boolean by parameter(RESTART_ENABLED, false)
    private val skipEnabled: Boolean by parameter(SKIP_ENABLED, false)

    /**
     * Function-style access to the private flags above, adding no logic of their own.
     */
    fun isHandlingAllowed(): Boolean = handlingAllowed
    fun isHandlingForced(): Boolean = handlingForced
    fun isRecoveryEnabled(): Boolean = recoveryEnabled
    fun isReloadEnabled(): Boolean = reloadEnabled
    fun isRestartEnabled(): Boolean = restartEnabled
    fun isSkipEnabled(): Boolean = skipEnabled


    /**
     * Key strings must match the remote parameter names; several differ from their constant names,
     * for example render_gone_by_sdk and important_priority.
     */
    companion object {

        private const val RENDER_PROCESS_GONE_BY_SDK = "render_gone_by_sdk"
        private const val TERMINATE_HUNG_RENDER = "hung_terminate"
        private const val WEB_VIEW_DESTROY_LIKE_VUNGLE = "web_destroy_like_vungle"
        private const val CHANGE_RENDER_PRIORITY = "change_render_priority"
        private const val WEB_VIEW_IMPORTANT_PRIORITY = "important_priority"
        private const val WAIVED_WEBVIEW_IN_BACKGROUND = "waived_webview_in_background"
        private const val HANDLING_ALLOWED = "handling_allowed"
        private const val HANDLING_FORCED = "handling_forced"
        private const val RECOVERY_ENABLED = "recovery_enabled"
        private const val RELOAD_ENABLED = "reload_enabled"
        private const val RESTART_ENABLED = "restart_enabled"
        private const val SKIP_ENABLED = "skip_enabled"
    }
}
