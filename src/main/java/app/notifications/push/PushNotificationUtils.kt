/*
 * Helpers that read a push's cause string: one decides whether the chat appearance applies, and
 * one extracts the cause from the raw push data.
 */
package app.notifications.push

import org.json.JSONObject

object PushNotificationUtils {

    private fun isSmileCommentPush(pushCause: String?): Boolean =
        "smile_comment" == pushCause

    private fun isMessengerPush(pushCause: String?): Boolean =
        "messenger" == pushCause

    private fun isSubscribeUserPush(pushCause: String?): Boolean =
        "subscribe_user" == pushCause

    fun shouldShowChatAppearance(
        notificationParams: NotificationParams,
        isNeedShowPushChatAppearance: Boolean
    ): Boolean {
        // Branch order matters. A true flag returns false before anything else, and a null or
        // empty thumbUrl returns true before the cause is checked. Example: cause "messenger" with
        // pushTypeId "41" and a thumbUrl gives false.
        return when {
            isNeedShowPushChatAppearance -> {
                false
            }

            notificationParams.thumbUrl.isNullOrEmpty() -> {
                true
            }

            isMessengerPush(notificationParams.pushCause) ->
                notificationParams.pushTypeId != "41"

            isSmileCommentPush(notificationParams.pushCause) -> false
            isSubscribeUserPush(notificationParams.pushCause) -> false
            else -> {
                true
            }
        }
    }

    /**
     * Returns null when "context" is absent or its "cause" is missing or empty. If the context is
     * not valid JSON, the JSONObject constructor throws JSONException.
     */
    @JvmStatic
    fun getPushCause(pushNotificationData: Map<String, String>): String? =
        pushNotificationData["context"]?.let { context ->
            JSONObject(context).optString("cause").takeIf { it.isNotEmpty() }
        }
}
