package belbelio

import com.google.gson.annotations.SerializedName as JsonFieldName

/**
 * Age is a required string, serialized under "age" exactly as passed in.
 */
data class BelbeLio (

	@JsonFieldName("age")
	val age : String
)
