/*
 * Holds three fixed backend URLs that AppConfig exposes as its deviceInfo TextConfig.
 */
package app.config

import ads3.TextConfig

class GarlavelApiUrls : TextConfig {
    override val label: String = "https://api.backend.example/v4/"
    override val key: String = "https://api.backend.example/"
    override val value: String = "https://api.backend.example/dwh/"
}
