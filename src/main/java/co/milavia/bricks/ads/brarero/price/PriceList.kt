/*
 * Wraps a Gson-parsed list of prices and reports the lowest one.
 */
package co.`milavia`.bricks.ads.brarero.price

import co.`milavia`.bricks.DontObfuscate
import com.google.gson.annotations.SerializedName

@DontObfuscate
class PriceList(
    @SerializedName("data")
    val data: List<Price> = emptyList()
) {
    /**
     * Gives the smallest value in data, or 0.0 when the list is empty.
     */
    val minPrice: Double
        get() = data.minByOrNull { it.value }?.value ?: 0.0
}
