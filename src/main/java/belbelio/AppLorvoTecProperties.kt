package belbelio

import com.google.gson.annotations.SerializedName

/**
 * Serialized under "belbelio"; it is null when the event carries no demographic data.
 */
data class AppLorvoTecProperties (

	@SerializedName("belbelio")
	val belbelio : BelbeLio? = null
)
