/*
 * Supplies three fixed API addresses through the TextConfig members: key gives the base address,
 * value the dwh path, and label the v4 path.
 */
package app.config3

import ads3.TextConfig

class DefaultApiEndpoints : TextConfig {
    private val apiV4Url = "https://api.sample-site.example/v4/"
    private val apiBaseUrl = "https://api.sample-site.example/"
    private val dwhApiUrl = "https://api.sample-site.example/dwh/"

    override val key: String get() = apiBaseUrl

    override val value: String get() = dwhApiUrl

    override val label: String get() = apiV4Url
}
