/*
 * Holds one ad's id, image and click URLs, and optional button text.
 */
package ads.feature

class AdItem(
    val id: String,
    val imageUrl: String,
    val clickUrl: String,
    val buttonText: String?
)
