/*
 * Holds one price entry, read by Gson from the JSON keys "name" and "value".
 */
package co.`milavia`.bricks.ads.brarero.price

import co.`milavia`.bricks.DontObfuscate
import com.google.gson.annotations.SerializedName

@DontObfuscate
class Price(
    @SerializedName("name")
    val name: String,
    @SerializedName("value")
    val value: Double
)
