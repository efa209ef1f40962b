/*
 * Gson-mapped payload that carries a premium feature name under the "feature" key of an analytics
 * event.
 */
package premium.analytics

import com.google.gson.annotations.SerializedName

data class Premium(@SerializedName("feature") val feature: String?)
