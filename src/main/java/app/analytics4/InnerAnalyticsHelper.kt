/*
 * Stores and reads analytics data carried on Intents as extras: share type, source and compilation
 * id, push analytics data, and a full-screen notification flag. The keys are fixed strings in the
 * companion object, so any writer and reader of these extras must go through the same helper
 * methods. applyShareParams fills the share extras from a deep-link URI, and the matching getters
 * read them back later, returning null when an extra is absent.
 */
package app.analytics4

import android.content.Intent
import android.net.Uri
import app.androidutil.AndroidVersion
import intents.IntentExtrasHelper
import mobi.garlavel.analytics.inner.PushAnalyticsData

class InnerAnalyticsHelper {

    private fun putShareCompilationsId(intent: Intent, id: String?) {
        intent.putExtra(INTENT_SHARE_COMPILATIONS_ID, id)
    }

    private fun putShareType(intent: Intent, type: String?) {
        intent.putExtra(INTENT_SHARE_TYPE, type)
    }

    private fun putShareSource(intent: Intent, source: String?) {
        intent.putExtra(INTENT_SHARE_SOURCE, source)
    }

    fun getShareCompilationsId(intent: Intent): String? {
        return intent.getStringExtra(INTENT_SHARE_COMPILATIONS_ID)
    }

    fun getShareType(intent: Intent): String? {
        return intent.getStringExtra(INTENT_SHARE_TYPE)
    }

    fun getShareSource(intent: Intent): String? {
        return intent.getStringExtra(INTENT_SHARE_SOURCE)
    }

    fun getPushAnalyticsData(intent: Intent): PushAnalyticsData? {
        // Android 13 and above use the typed getParcelableExtra overload; older versions have only
        // the untyped one, hence the deprecation suppression.
        return if (AndroidVersion.isAndroid13OrHigher()) {
            intent.getParcelableExtra(DATA_PUSH, PushAnalyticsData::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra(DATA_PUSH)
        }
    }

    fun isFullScreenNotification(intent: Intent): Boolean {
        return intent.getBooleanExtra(FULL_SCREEN_NOTIFICATION, false)
    }

    fun hasPushAnalyticsData(intent: Intent): Boolean {
        // The extras are prepared before the key check, so this method should be used instead of
        // calling hasExtra on the intent directly.
        IntentExtrasHelper.prepareExtras(intent)
        return intent.hasExtra(DATA_PUSH)
    }

    fun setFullScreenNotification(intent: Intent) {
        intent.putExtra(FULL_SCREEN_NOTIFICATION, true)
    }

    fun setPushAnalyticsData(intent: Intent, pushAnalyticsData: PushAnalyticsData) {
        intent.putExtra(DATA_PUSH, pushAnalyticsData)
    }

    fun applyShareParams(intent: Intent?, uri: Uri) {
        if (intent == null) return
        val parameters = uri.queryParameterNames
        if (parameters.contains("s")) {
            val sVal = uri.getQueryParameter("s")
            putShareType(intent, sVal)
        }
        if (parameters.contains("pid")) {
            val pidVal = uri.getQueryParameter("pid")
            putShareSource(intent, pidVal)
        }

        // The id parameter is read only when the URI host is exactly "compilations"; an id on any
        // other host is ignored.
        if ("compilations" == uri.host) {
            if (parameters.contains("id")) {
                val idVal = uri.getQueryParameter("id")
                putShareCompilationsId(intent, idVal)
            }
        }
    }

    fun clearFullScreenNotification(intent: Intent) {
        intent.removeExtra(FULL_SCREEN_NOTIFICATION)
    }

    companion object {
        private const val ACTION_PREFIX = "mobi.garlavel.analytics.inner.InnerAnalyticsHelper.intent"
        private const val INTENT_SHARE_COMPILATIONS_ID = "$ACTION_PREFIX.share.compilations.id"
        private const val INTENT_SHARE_TYPE = "$ACTION_PREFIX.share.type"
        private const val INTENT_SHARE_SOURCE = "$ACTION_PREFIX.share.source"
        private const val DATA_PUSH = "mobi.garlavel.analytics.inner.InnerAnalyticsHelper.DATA_PUSH"
        private const val FULL_SCREEN_NOTIFICATION = "mobi.garlavel.analytics.inner.InnerAnalyticsHelper.FULL_SCREEN_NOTIFICATION"
    }
}
