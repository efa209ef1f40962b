/*
 * Gson-mapped holder of disabled notification type strings; if the list was never received, a
 * warning is logged and every type counts as disabled.
 */
package notifications.settings

import app.logging.Logger

class NotificationsDisabledTypes {
	@com.google.gson.annotations.Expose
	@com.google.gson.annotations.SerializedName("disabled_types")
	var disabledTypes: List<String>? = null

	fun isTypeDisabled(type: String): Boolean {
		val list = disabledTypes ?: run {
			Logger.warn("NotificationsDisabledTypes was not received")
			return true
		}
		return list.contains(type)
	}
}
