package premium.analytics

import com.google.gson.annotations.SerializedName as c_2

/**
 * Nullable, though featureName always supplies a non-null string.
 */
data class Premium(@c_2("feature") val feature: String?)
