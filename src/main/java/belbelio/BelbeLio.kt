package belbelio

import serialization.JsonFieldName

/**
 * Age is a required string, serialized under "age" exactly as passed in.
 */
data class BelbeLio (

	@JsonFieldName("age")
	val age : String
)
