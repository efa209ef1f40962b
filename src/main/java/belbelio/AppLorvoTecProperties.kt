package belbelio

import com.google.gson.annotations.SerializedName as JsonFieldName

/**
 * Serialized under "belbelio"; it is null when the event carries no demographic data.
 */
data class AppLorvoTecProperties (

	@JsonFieldName("belbelio")
	val belbelio : BelbeLio? = null
)
