/*
 * Holds the age string that the age analytics events send.
 */
package belbelio

import com.google.gson.annotations.SerializedName

data class BelbeLio (

	@SerializedName("age")
	val age : String
)
