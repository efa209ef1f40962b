/*
 * Holds one backfill ad parsed from JSON under the annotated keys; only the button text is
 * declared nullable.
 */
package mobi.garlavel.interstitial.backfill

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class InterstitialAdBackFill(
    @SerializedName("id") val id: String,
    @SerializedName("image") val imageUrl: String,
    @SerializedName("url") val clickUrl: String,
    @SerializedName("button_text") val buttonText: String?
)
